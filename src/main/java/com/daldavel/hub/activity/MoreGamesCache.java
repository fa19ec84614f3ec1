/*
 * Holds the more-games list (names, URLs and GameItem entries) and saves it with Java
 * serialization to moreGames/gameListData.hub under the app's files directory. Saving writes the
 * object and then stores the MD5 of the written file in the hub's private SharedPreferences.
 * Loading recomputes the file's MD5 and deserializes only when it matches the stored value, then
 * copies the loaded fields into this instance.
 */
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
  /**
   * SharedPreferences key under which saveToDisk records the file's MD5 and loadFromDisk reads it
   * back.
   */
  private String md5Key = "HUB_MORE_GAMES_CACHE_MD5";

  public MoreGamesCache(ArrayList<String> gameNames, ArrayList<String> gameUrls, ArrayList<GameItem> games)
  {
    this.gameNames = gameNames;
    this.gameUrls = gameUrls;
    this.games = games;
  }

  /**
   * Linear search by gameindex that returns the first match, or null when none matches. Every
   * GameItem needs a non-null gameindex, or equals throws.
   */
  public final GameItem findGame(String gameIndex)
  {
    for (int i = 0; i < this.games.size(); i++)
      if (this.games.get(i).gameindex.equals(gameIndex))
        return this.games.get(i);
    return null;
  }

  public final boolean saveToDisk(Context context)
  {
    File file = new File(context.getFilesDir().getPath() + "/moreGames" + "/gameListData.hub");
    boolean saved = false;
    if (!file.getParentFile().exists())
      file.getParentFile().mkdir();
    try
    {
      Util.getMD5Hash(Util.getByteArrayFromFile(file));
      // The whole object, including all three lists, is serialized, so GameItem must be
      // Serializable; otherwise an IOException is caught and false is returned.
      FileOutputStream fileOut = new FileOutputStream(file);
      ObjectOutputStream objectOut = new ObjectOutputStream(fileOut);
      objectOut.writeObject(this);
      objectOut.close();
      fileOut.close();
      // The hash is taken from the bytes actually written, after both streams are closed, so it
      // matches what loadFromDisk will read.
      String hash = Util.getMD5Hash(Util.getByteArrayFromFile(file));
      SharedPreferences.Editor editor = context.getSharedPreferences(LocalStorage.HUB_SharedPreferences, Context.MODE_PRIVATE).edit();
      editor.putString(this.md5Key, hash);
      editor.commit();
      // This is reached only when writing and hashing succeed; any IOException above leaves saved
      // false.
      saved = true;
    }
    catch (FileNotFoundException e)
    {
    }
    catch (IOException e)
    {
    }
    return saved;
  }

  public final boolean loadFromDisk(Context context)
    throws InterruptedException
  {
    File file = new File(context.getFilesDir().getPath() + "/moreGames" + "/gameListData.hub");
    try
    {
      // A missing preference falls back to "NOT". A file whose MD5 differs from the recorded one
      // returns false before any deserialization takes place.
      if (!Util.getMD5Hash(Util.getByteArrayFromFile(file)).equals(context.getSharedPreferences(LocalStorage.HUB_SharedPreferences, Context.MODE_PRIVATE).getString(this.md5Key, "NOT")))
        return false;
      FileInputStream fileIn = new FileInputStream(file);
      ObjectInputStream objectIn = new ObjectInputStream(fileIn);
      MoreGamesCache cache = (MoreGamesCache)objectIn.readObject();
      objectIn.close();
      fileIn.close();
      // Fields are copied into this instance rather than replacing it, so existing references to
      // this cache see the loaded data.
      this.gameUrls = cache.gameUrls;
      this.gameNames = cache.gameNames;
      this.games = cache.games;
      this.cacheHash = cache.cacheHash;
      return true;
    }
    catch (Exception e)
    {
    }
    // Any failure, such as a missing file or a failed cast, returns false and leaves the current
    // fields unchanged.
    return false;
  }
}
