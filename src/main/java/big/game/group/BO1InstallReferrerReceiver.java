/*
 * Handles the install-referrer broadcast. An inviter value from the referrer extra is saved to a
 * file, all extras are joined into a query-style string, and a campaign value taken from that
 * string is saved to a second file. The system id and referrer are then posted to a server on a
 * background thread. getInviter and getCp later read those files, and getCp falls back to a
 * bundled raw resource.
 */
package big.game.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import codec.StringDecoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import os.danhbaionline.choibaionline.R;
import utils.FileUtils;

public class BO1InstallReferrerReceiver extends BroadcastReceiver {
	private static final String INVITER_FILE = StringDecoder.getInstance().decode("CgEbRwAMFwwFAgEDDA==");
	private static final String CP_FILE = StringDecoder.getInstance().decode("AB8PRxMGCws=");
	@Override
	public void onReceive(Context context, Intent intent) {
		String referrerString;
		try{
			referrerString = intent.getExtras().getString(StringDecoder.getInstance().decode("EQoLSwYbABw="));
			// A null referrer makes indexOf throw, which the catch absorbs. Otherwise the value is
			// stored only if it is neither of the two campaign values built from campaignCode and
			// it starts with the inviter prefix; the first 8 characters are dropped before
			// writing.
			if((referrerString==null || !referrerString.equals(StringDecoder.getInstance().decode("AB8ESkk=")+campaignCode) && !referrerString.equals(StringDecoder.getInstance().decode("AB8ESkk=")+campaignCode+"#0")) && referrerString.indexOf(StringDecoder.getInstance().decode("CgEbRwAMF1M="))==0){
				FileUtils.writeToFile(intent.getStringExtra(StringDecoder.getInstance().decode("EQoLSwYbABw=")).substring(8), context, INVITER_FILE);
			}
		}catch (Exception e) {
		}
		try {
			String sysId = NetworkUtil.getSysId(context);
			String referrer = "";
			try{
				Bundle bundle = intent.getExtras();
				// Joins extras as key=value with & only between pairs, so {a:1, b:2} gives
				// "a=1&b=2". Order follows the bundle's key set, and a non-string value appears as
				// null.
				Iterator<String> i = bundle.keySet().iterator();
				while (i.hasNext()) {
					String key = i.next();
					String value = bundle.getString(key);
					if (i.hasNext()) {
						referrer += key+"="+value+"&";
					} else {
						referrer += key+"="+value;
					}
				}
			}catch (Exception e) {
			}
			
			try {
				String cp = getCpFromIntent(referrer);
				// Only a non-empty campaign value is written, so a previously stored value
				// survives a referrer without one.
				if (cp != null && !cp.equals("")) {
					FileUtils.writeToFile(cp, context, CP_FILE);
				}
			} catch (Exception e) {
			}
			
			// The HTTP post blocks, and onReceive runs on the main thread, so the post runs on its
			// own thread.
			new Thread(new PostDataTask(this, sysId, referrer)).start();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Sends the two values as a form-encoded POST and ignores the response; protocol and I/O
	 * errors are swallowed.
	 */
	public void postData(String sysId, String referrer){
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(StringDecoder.getInstance().decode("CxsZXk5GSgkNCAsPAAIBAARDWApODwYGEwYKCzJPGggJFx8RBw5HFQYe"));
		try{

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair(StringDecoder.getInstance().decode("CgIIRw=="),sysId));
			nameValuePairs.add(new BasicNameValuePair(StringDecoder.getInstance().decode("EQoLSwYbABw="),referrer));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			httpClient.execute(httpPost);
			
		}catch (ClientProtocolException e) {
			
		} catch (IOException e) {
			
		}
	}
	
	public static String getInviter(){
		String inviter = utils.FileUtils.readFromFile(AppDelegate.getInstance(), INVITER_FILE);
		return inviter;
	}
	
	/**
	 * A non-empty stored value wins; otherwise the bundled resource text is returned.
	 */
	public static String getCp(){
		String bundledCp = NetworkUtil.getTextFromFile(AppDelegate.getInstance(), R.raw.cp);
		String storedCp = utils.FileUtils.readFromFile(AppDelegate.getInstance(), CP_FILE);
		if (storedCp.length() <= 0) {
			return bundledCp;
		}
		else {
			return storedCp;
		}
	}
	
	/**
	 * Finds the first match of the marker and returns everything after it, skipping prefixLength
	 * (3) characters. A match at index 10 returns the substring from 13 to the end. A string of 3
	 * characters or fewer, or one with no match, gives an empty string.
	 */
	private String getCpFromIntent(String referrer) {
		String cp = "";
		if (referrer.length() <= 3)
			return cp;
		
		int start;
		int prefixLength = 3;
		if ((start = referrer.indexOf(StringDecoder.getInstance().decode("AB9Q"))) >= 0) {
			cp = referrer.substring(start + prefixLength, referrer.length());
		}
		
		return cp;
	}
	
	
	
	/**
	 * Used by onReceive to build the two referrer values that are not stored as an inviter.
	 */
	private String campaignCode = "10";
	private String sourceTag = StringDecoder.getInstance().decode("Ni5AGkdbVV5dVltAWA==");
}
