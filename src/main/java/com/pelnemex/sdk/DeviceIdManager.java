/*
 * Produces a device id that stays the same across launches. The first call builds a UUID from
 * ANDROID_ID, or else the telephony id, or else a random value. It stores that UUID in private
 * preferences and copies it to a file on external storage. Later calls read the id back from
 * preferences. Each call also sets the static id that getDeviceId returns, so getDeviceId gives
 * the empty string until getOrCreateDeviceId has run once.
 */
package com.pelnemex.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pelnemex.sdk.util.Logger;
import com.pelnemex.sdk.util.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceIdManager {

	public static String getDeviceId(){
		return deviceId;
	}

	static private String deviceId = "";
	static private String spare = "";
	private static String saltSeed = "g2";
	private static String salt = saltSeed;

	public static String getOrCreateDeviceId(final Context context) {
		UUID id;
		// A string literal is interned, so every call locks the same object and two first calls
		// cannot both create and store an id.
		Object locker = "locker";
		synchronized (locker) {
			SharedPreferences preferences = context.getSharedPreferences("devicesyn", Context.MODE_PRIVATE);
			String devId = preferences.getString("device_id", null);
			if (devId != null) {
				//有device id，直接反序列化
				id = UUID.fromString(devId);
				Logger.error("zzh1 new", "id：" + id);
			} else {
				//no device id
				final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				try {
					// A missing ANDROID_ID and this one fixed value are not used, and the code falls
					// back to the telephony id. If that is also null, a random UUID is used.
					if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
						//可以使用android device id
						id = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
						Logger.error("zzh2 new", "id：" + id);
					} else {
						final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
						id = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
						Logger.error("zzh3 new", "id：" + id);
					}
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e);
				}

				//write file
				if (!TextUtils.isEmpty(id.toString())) {
					preferences.edit().putString("device_id", id.toString()).commit();
					// The file name comes from Md5Utils.md5 over the salt, which this class never
					// reassigns, so each new id goes to the same file.
					saveToFile(id.toString(), Md5Utils.md5(new byte[][]{salt.getBytes()}));
				}
			}
		}
		// Also runs when the id was read back from preferences, so getDeviceId is filled in on
		// every call.
		setDeviceId(id.toString());
		return id.toString();
	}

	private static void setDeviceId(String id) {
		System.out.println("********deviceID=" + id);
		deviceId = id;
	}

	/**
	 * Writes the uuid into <fileNameStr>.txt under hgsdk/data/sharedpref on external storage,
	 * creating the folders and the file as needed. A FileOutputStream opened without append
	 * replaces any earlier content. Nothing is written when storage is not mounted, and IO errors
	 * are only printed.
	 */
	public static void saveToFile(String uuid, String fileNameStr) {
		if (isExternalStorageReady()) {
			String path = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + "hgsdk/data/sharedpref";
			File dir = new File(path);
			try {
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File file = new File(path + File.separator + fileNameStr + ".txt");
				if (!file.exists()) {
					file.createNewFile();
				}

				FileOutputStream outputStream = new FileOutputStream(file);
				try {
					outputStream.write(uuid.getBytes());
				} finally {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static boolean isExternalStorageReady() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	
}
