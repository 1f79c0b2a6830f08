package com.pelrara.smallwaistworkout;

import java.util.ArrayList;

/**
 * The menu screen's two video lists, paths and titles by the same index, and whether each has been
 * fetched. They are kept until the launcher's Back clears them.
 */
public class PU_HI_ST_Utils {
	/**
	 * Set true only after a fetch succeeds, so a failed fetch is tried again when the tab is next
	 * created.
	 */
	public static boolean list_flag, list_flag2;
	public static ArrayList<String> video_list_path = new ArrayList<String>();
	public static ArrayList<String> TitleList = new ArrayList<String>();
	public static ArrayList<String> video_list_path2 = new ArrayList<String>();
	public static ArrayList<String> TitleList2 = new ArrayList<String>();
}
