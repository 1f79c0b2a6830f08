package com.pelrara.smallwaistworkout;

import java.util.ArrayList;

/**
 * The launcher grid's promoted apps that are not installed: packages and names by the same index.
 */
public class PU_HI_ST_Grid_Utils {
	/**
	 * Static, so these outlive each activity; the tests reset load before every case.
	 */
	public static boolean load, packageisLoad;
	public static ArrayList<String> namearr = new ArrayList<String>();
	public static ArrayList<String> packArr = new ArrayList<String>();
}
