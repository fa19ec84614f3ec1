package com.daldavel.hub.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldavel.hub.api.resource.GameItem;
import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

final class MoreGamesCache
  implements Serializable
{
  ArrayList<GameItem> games;
  ArrayList<String> gameNames;
  ArrayList<String> gameUrls;
  String cacheHash = null;
  private String md5Key = "HUB_MORE_GAMES_CACHE_MD5";

  public MoreGamesCache(ArrayList<String> paramArrayList1, ArrayList<String> paramArrayList2, ArrayList<GameItem> paramArrayList3)
  {
    this.gameNames = paramArrayList1;
    this.gameUrls = paramArrayList2;
    this.games = paramArrayList3;
  }

  public final GameItem findGame(String paramString)
  {
    for (int i = 0; i < this.games.size(); i++)
      if (this.games.get(i).gameindex.equals(paramString))
        return this.games.get(i);
    return null;
  }

  public final boolean saveToDisk(Context paramContext)
  {
    File localFile = new File(paramContext.getFilesDir().getPath() + "/moreGames" + "/gameListData.hub");
    boolean bool = false;
    if (!localFile.getParentFile().exists())
      localFile.getParentFile().mkdir();
    try
    {
      Util.getMD5Hash(Util.getByteArrayFromFile(localFile));
      FileOutputStream localFileOutputStream = new FileOutputStream(localFile);
      ObjectOutputStream localObjectOutputStream = new ObjectOutputStream(localFileOutputStream);
      localObjectOutputStream.writeObject(this);
      localObjectOutputStream.close();
      localFileOutputStream.close();
      String str = Util.getMD5Hash(Util.getByteArrayFromFile(localFile));
      SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(LocalStorage.HUB_SharedPreferences, Context.MODE_PRIVATE).edit();
      localEditor.putString(this.md5Key, str);
      localEditor.commit();
      bool = true;
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
    }
    catch (IOException localIOException)
    {
    }
    return bool;
  }

  public final boolean loadFromDisk(Context paramContext)
    throws InterruptedException
  {
    File localFile = new File(paramContext.getFilesDir().getPath() + "/moreGames" + "/gameListData.hub");
    try
    {
      if (!Util.getMD5Hash(Util.getByteArrayFromFile(localFile)).equals(paramContext.getSharedPreferences(LocalStorage.HUB_SharedPreferences, Context.MODE_PRIVATE).getString(this.md5Key, "NOT")))
        return false;
      FileInputStream localFileInputStream = new FileInputStream(localFile);
      ObjectInputStream localObjectInputStream = new ObjectInputStream(localFileInputStream);
      MoreGamesCache localMoreGamesCache = (MoreGamesCache)localObjectInputStream.readObject();
      localObjectInputStream.close();
      localFileInputStream.close();
      this.gameUrls = localMoreGamesCache.gameUrls;
      this.gameNames = localMoreGamesCache.gameNames;
      this.games = localMoreGamesCache.games;
      this.cacheHash = localMoreGamesCache.cacheHash;
      return true;
    }
    catch (Exception localException)
    {
    }
    return false;
  }
}
