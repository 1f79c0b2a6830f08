package com.pu_hi_st.yoga.addicon;

/**
 * The promotion client's settings and the lists it last fetched.
 */
public class PU_HI_ST_ConstantsBanner {
	/** The promotion and video list server: here, the stand-in server in stubs/ on this machine. */
	public static String SERVER = "http://localhost:8765/";
	/** The asking app, which the server leaves out of its promoted apps. */
	public static String PACKAGE_NAME;
	public static String[] apppackagenamelistbanner, appnamelistbanner;
}
