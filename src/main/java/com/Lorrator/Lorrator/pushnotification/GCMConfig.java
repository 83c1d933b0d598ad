/*
 * Shared push-messaging constants: a sender identifier, a simulator switch, and broadcast action
 * names built by appending suffixes to one package prefix.
 */
package com.Lorrator.Lorrator.pushnotification;

public interface GCMConfig {

	static final String packageName= "com.example.clickonmoney";
	
	/**
	 * Interface fields are implicitly public static final, so this flag and the sender ID cannot
	 * be reassigned at run time.
	 */
	public static boolean SECOND_SIMULATOR=false;
	
	public static  String GOOGLE_SENDER_ID="YOUR_GCM_SENDER_ID";
	public static final String DISPLAY_MESSAGE_ACTION =
            packageName+".DISPLAY_MESSAGE";
	public static final String DISPLAY_REGISTRATION_MESSAGE_ACTION =
            packageName+".pushnotification.DISPLAY_REGISTRATION_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";
 
}
