/*
 * Maps 2-letter country codes to 3-letter codes, calling codes, names and flag bitmaps using
 * parallel string and int arrays loaded from app resources. Two index orders exist: the 2-letter
 * and 3-letter code arrays share a flag index, the calling-code and name arrays share a
 * name-sorted index, and an int array maps each name-sorted position to its flag index. Lookups
 * search linearly and fall back to fixed defaults when nothing matches. The singleton captures the
 * application context on first access, and every lookup reads resources through it.
 */
package com.daldavel.hub.api.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.daldavel.hub.internal.CSHubInternal;

public class CountryFlag {
	/**
	 * Both statics are set together on the first getInstance call and never reset, so the context
	 * comes from whatever main activity existed then.
	 */
	private static CountryFlag instance = null;
    private static Context appContext = null;
    /**
     * Passed as inSampleSize when decoding flags, so each bitmap is decoded at half width and half
     * height.
     */
    private int sampleSize = 2;

	private CountryFlag(){
	}
	
	public static CountryFlag getInstance() {
		if (instance == null) {
			instance = new CountryFlag();	        
			appContext = CSHubInternal.getInstance().getMainActivity().getApplicationContext();
		}
		return instance;
	}
			
	/**
	 * Each array getter reloads its array from resources on every call; positions in the
	 * flag-sorted arrays are the numbers used in the hub_flag_ file names.
	 */
	public String[] getArrayCountry2code_SortedByFlagIndex() {
		return appContext.getResources().getStringArray(Resource.R("R.array.country2code_SortedByFlagIndex"));
    }
    
	public String[] getArrayCountry3code_SortedByFlagIndex() {
		return appContext.getResources().getStringArray(Resource.R("R.array.country3code_SortedByFlagIndex"));
    }

	public String[] getArrayCountryCallingCode_SortedByCountryname() {
		return appContext.getResources().getStringArray(Resource.R("R.array.countryCallingCode_SortedByCountryname"));
    }

	public String[] getArrayCountryname_SortedByCountryname() {
		return appContext.getResources().getStringArray(Resource.R("R.array.countryname_SortedByCountryname"));
    }

	/**
	 * Entry j holds the flag index of the country at position j in the name-sorted arrays.
	 */
	public int[] getArraySortedByCountrynameToFlagIndex() {
		return appContext.getResources().getIntArray(Resource.R("R.array.SortedByCountrynameToFlagIndex"));
    }
    	
    /**
     * Case-sensitive match on the 2-letter code; the 3-letter code at the same flag index is
     * returned, or "eng" when nothing matches, including a null argument.
     */
    public String getCountry2CodeToCountry3Code(String country2Code){
	    String country3Code = "eng";
	    
	    String[] country2Codes = getArrayCountry2code_SortedByFlagIndex();
	    for (int i=0; i<country2Codes.length; i++) {
		    if (country2Codes[i].equals(country2Code)) {
		    	country3Code = getArrayCountry3code_SortedByFlagIndex()[i];
		    	break;
		    }
	    }
	    
	    return country3Code;
    }

    /**
     * Reverse of the lookup above, with the same index pairing and "en" as the default.
     */
    public String getCountry3CodeToCountry2Code(String country3Code){
	    String country2Code = "en";
	    
	    String[] country3Codes = getArrayCountry3code_SortedByFlagIndex();
	    for (int i=0; i<country3Codes.length; i++) {
		    if (country3Codes[i].equals(country3Code)) {
		    	country2Code = getArrayCountry2code_SortedByFlagIndex()[i];
		    	break;
		    }
	    }
	    
	    return country2Code;
    }

    
    /**
     * Two-step lookup: find flag index i of the code, then the name-sorted position j whose mapped
     * flag index is i, and read the calling code at j. If the code sits at i = 7 and mapping[3] ==
     * 7, the result is "(+" + callingCodes[3] + ")". An unknown code, or a flag index absent from
     * the mapping, keeps "(+1)".
     */
    public String getCountryCallingCodeWithCountry2Code(String country2Code) {
    	String countryCallingCode = "(+1)";
        String[] arrayCodeCCSort = getArrayCountry2code_SortedByFlagIndex();
	    int[] arrayIndexCSort = getArraySortedByCountrynameToFlagIndex();

	    for (int i=0; i<arrayCodeCCSort.length; i++){
		    if(arrayCodeCCSort[i].equals(country2Code)){
			    for (int j=0;j<arrayIndexCSort.length; j++){
				    if(arrayIndexCSort[j] == i) {
					    countryCallingCode = "(+" + getArrayCountryCallingCode_SortedByCountryname()[j] + ")";
					    break;
				    }
			    }
			    // Stop after the first code match even when no name position mapped to it.
			    break;
		    }
	    }
	    
	    return countryCallingCode;
    }

    
	/**
	 * Same two-step search as the calling-code lookup, returning the country name at j, or "United
	 * States" when either step finds nothing.
	 */
	public String getCountryNameWithCountry2Code(String country2Code) {
	    String countryName = "United States";
	    String[] arrayCodeCCSort = getArrayCountry2code_SortedByFlagIndex();
	    int[] arrayIndexCSort = getArraySortedByCountrynameToFlagIndex();
	    String[] arrayNameCSort = getArrayCountryname_SortedByCountryname();

	    for(int i=0;i<arrayCodeCCSort.length;i++){
	    	if(arrayCodeCCSort[i].equals(country2Code)){
				for(int j=0; j<arrayIndexCSort.length; j++){
					if(arrayIndexCSort[j] == i) {
						countryName = arrayNameCSort[j];
						break;
					}
				}
				break;
			}
	    }
	    
	    return countryName;
	}	
    
    public BitmapDrawable getDrawableWithCountry2Code(String country2Code) {
		// After upper-casing, only upper-case array entries can match; a null code throws here.
		country2Code =  country2Code.toUpperCase();
		
        String[] arrayCodeCCSort = getArrayCountry2code_SortedByFlagIndex();
         
        for (int i=0; i<arrayCodeCCSort.length; i++) {
	        if (arrayCodeCCSort[i].equals(country2Code)) {
	    	    BitmapFactory.Options opt = new BitmapFactory.Options();
	    	    opt.inSampleSize = getInstance().sampleSize;
	    	    // The flag index is also the raw resource suffix, so a match at index 12 loads
	    	    // R.raw.hub_flag_12.
	    	    String flagFileName = "hub_flag_" + String.valueOf(i);
	    	    
				Bitmap bm = BitmapFactory.decodeResource(appContext.getResources(), Resource.R("R.raw." + flagFileName), opt);
				
	    	    return new BitmapDrawable(bm);
	        }
        }
        
        // Unknown codes fall back to the last flag
        BitmapFactory.Options opt = new BitmapFactory.Options();
	    opt.inSampleSize = getInstance().sampleSize;
	    // With N codes the fallback resource is hub_flag_(N-1).
	    String flagFileName = "hub_flag_" + String.valueOf(arrayCodeCCSort.length-1);
	    
		Bitmap bm = BitmapFactory.decodeResource(appContext.getResources(), Resource.R("R.raw." + flagFileName), opt);
		
        return new BitmapDrawable(bm);
	}
	
	/**
	 * Returns the name-sorted position of an exact name match, or -1; that position is the kind of
	 * index getRegionFlag expects.
	 */
	public int getIndexByCountryname(String countryname) {
		String[] countrynames = getArrayCountryname_SortedByCountryname();
		
		for (int i=0; i<countrynames.length; i++) {
			if (countrynames[i].equals(countryname)) {
				return i;
			}
		}
		
		return -1;
	}
	
	public BitmapDrawable getRegionFlag(int index) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
	    opt.inSampleSize = getInstance().sampleSize;
	    // index is a name-sorted position, translated through the mapping to a flag index before
	    // loading; -1 or any value past the mapping's end throws ArrayIndexOutOfBoundsException.
	    String flagFileName = "hub_flag_" + String.valueOf(getArraySortedByCountrynameToFlagIndex()[index]);
		
		Bitmap bm = BitmapFactory.decodeResource(appContext.getResources(), Resource.R("R.raw." + flagFileName), opt);
		
	    return new BitmapDrawable(bm);
	}
}
