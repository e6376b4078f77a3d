/*
 * Helpers for the game activity: MD5 of strings, files, directory trees and the script assemblies
 * in assets, text and file I/O on assets and external storage, Base64, dialogs and toasts posted
 * to the UI thread, package metadata, a wake lock and immersive flags. Several methods feed each
 * other: getAssemblyMD5 hashes three asset files through readAssetText and md5Hex,
 * DownloadStateChanged writes that hash to log.ini through writeSDFile, md5Hex's custom mode salts
 * its input with it, and getplayerData hashes the lib folder through getDirMD5 and md5Hex. State
 * shared across calls lives in the single instance: the wake lock, two stream fields and the last
 * click time.
 */
package com.talvilin.crystal.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.talvilin.crystal.configuration.TalviLinConfig;
import com.talvilin.crystal.en.supersdl.TalviLinActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.util.EncodingUtils;

/**
 * Helper singleton; most methods go through TalviLinActivity.getInstance() for context, resources
 * and the UI thread.
 */
public class TalviLinUtils {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static TalviLinUtils instance = null;  
	/**
	 * Non-null only after setScreenUnlock(false) has acquired it and until setScreenUnlock(true)
	 * releases it.
	 */
	private PowerManager.WakeLock wakeLock;
	/**
	 * Output stream of the latest saveCommonFile copy, closed before that method returns normally.
	 */
	private FileOutputStream fs=null;
    /**
     * Input stream opened by getFileSize only to read available().
     */
    private FileInputStream fis=null;
   
    
    /**
     * Uses print rather than println, so successive messages run together on one stderr line.
     */
    public void DebugErrorLog(String log){
		System.err.print("crystal error--------------" + log);
	}

	/**
	 * Only when external storage is mounted and <storage>/talvilin/log already exists does it
	 * rewrite log.ini there with getAssemblyMD5() and return the folder path. Otherwise it returns
	 * "", and no folder is created because fileIsExists gets false.
	 */
	public String DownloadStateChanged()
	{	
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File sdRoot = Environment.getExternalStorageDirectory();
			if(sdRoot==null){
				return "";
			}
				
			String path = sdRoot.getPath() + "/talvilin/" + "log";
			// With false, fileIsExists only checks and never creates the folder; deleteFolderFile
			// with false removes log.ini when it is a plain file, and writeSDFile then creates it
			// again.
			if(TalviLinUtils.getInstance().fileIsExists(path, false)){
				deleteFolderFile(path+"/log.ini", false);
				writeSDFile(path+"/log.ini", getAssemblyMD5());
				// Recomputes the hash by rereading the three assets; the inputs are the same, so
				// the printed value matches the one written.
				System.out.println("log--------"+getAssemblyMD5());
				return path;
			}
        }
		return "";
	}    
       
	/**
	 * Concatenates the hex MD5 of each entry in listFiles order, so the result depends on the
	 * order listFiles returns. Subdirectories are recursed only when isShowLog is true; otherwise
	 * getFileMD5 returns null for them and they are skipped. Returns null for a non-directory and
	 * "" for an empty directory.
	 */
	public static String getDirMD5(File path, boolean isShowLog){
		   String filelengthMD5 = "";
		   if (! path.isDirectory()) {
			   return null;
		   }else{
			   File[] files = path.listFiles();
			   for (int i = 0; i < files.length; i++) {
				   File file = files[i];
				   if (file.isDirectory() && isShowLog) {
					   filelengthMD5 += getDirMD5(file, isShowLog);
				   }else{
					   String temp = getFileMD5(file);
					   if (temp!=null) {
						   filelengthMD5 += temp;
					   }
				   }
			   }
		   }
		   return filelengthMD5;
    }
    
	/**
	 * Returns null for anything that is not a regular file or on any read error. The hex comes
	 * from BigInteger, which drops leading zeros, so a digest starting with byte 0x0a gives a
	 * string starting with "a" and shorter than 32 characters.
	 */
	public static String getFileMD5(File file){
    	if(!file.isFile()){
    		return null;
    	}
		MessageDigest digest = null;
		FileInputStream in=null;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			// Feeds the digest in chunks of up to 1024 bytes, so large files are never loaded
			// whole.
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		BigInteger bigInt = new BigInteger(1, digest.digest());
		return bigInt.toString(16);
    }
    
    /**
     * Standard, unsalted MD5 of the string.
     */
    public String md5Hex(String in)
	{
		return md5Hex(in,false);
	}
    /**
     * With customMD5 false, each char is cut to its low 8 bits before hashing, so chars above 255
     * collide with others, and the digest is printed as 32 lowercase hex chars. With true, the
     * input is wrapped between getAssemblyMD5() and a fixed literal suffix and hashed the standard
     * way.
     */
    public String md5Hex(String in,boolean customMD5)
	{
		if(customMD5==false)//标准算法
        {
            MessageDigest md = null;
			try {
				md = MessageDigest.getInstance("MD5");
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
            char[] c = in.toCharArray();
            byte[] b = new byte[c.length];
            for (int i = 0; i < b.length; i++) 
            {
                b[i] = (byte) c[i];
            }
            byte[] digest = md.digest(b);
			StringBuffer out = new StringBuffer();
            for (int i = 0; i < digest.length; ++i) 
            {
				int v = digest[i] & 0xFF;
                // Zero-pads each byte so every byte gives two chars, e.g. 0x0a becomes "0a",
                // keeping the result at 32 chars.
                if (v < 16) 
                {
                    out.append("0");
                }
                out.append(Integer.toHexString(v));
            }
            return out.toString();  
        }//自定义算法
        else
        {
			// In debug builds the salted input is also printed and toasted before hashing.
			TalviLinUtils.getInstance().printf(getAssemblyMD5()+in+"TXjSgcjtfKLg5Fdeb"+"JU208sqLcpG"+"kKSf");
            return md5Hex(getAssemblyMD5()+in+"TXjSgcjtfKLg5Fdeb"+"JU208sqLcpG"+"kKSf");
        }
	}

	public static TalviLinUtils getInstance(){  
	    if(instance == null){  
	    	instance = new TalviLinUtils();  
	    }  
	    // 返回唯一实例  
	    return instance;  
	}
	
	/**
	 * Posted to the UI thread so it can be called from any thread; "" + message shows a null
	 * message as the text "null".
	 */
	public void alert(final String message)
	{
		TalviLinActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog alert = new AlertDialog.Builder(TalviLinActivity.getInstance())
						.setMessage("" + message)
						.setPositiveButton(android.R.string.ok, null)
						.create();
				alert.show();
			}
		});
	}

	/**
	 * Same dialog with a title; message + "" likewise shows null as "null".
	 */
	public void alert(final String title, final String message)
	{
		TalviLinActivity.getInstance().runOnUiThread(new Runnable() {
		public void run() {
			AlertDialog alert = new AlertDialog.Builder(TalviLinActivity.getInstance()).setTitle(title).setMessage(message + "").setPositiveButton(android.R.string.ok, null).create();
			alert.show();
		}
		});	
	}
	
	/**
	 * Sizes the buffer from available() and makes one read call, then decodes as UTF-8. Returns ""
	 * for a null or empty name or on any error, which is printed and swallowed.
	 */
	public String readAssetText(String fileName){  
		String res="";
		if (fileName!=null && fileName.length()!=0) {
			try{  
				InputStream in = TalviLinActivity.getInstance().getResources().getAssets().open(fileName);  
				int length = in.available();  
				byte [] buffer = new byte[length];  
				in.read(buffer);  
				res = EncodingUtils.getString(buffer, "UTF-8");  
				in.close();  
			}catch(Exception e){  
				e.printStackTrace();  
			}
		}
		return res;  
    }
	
	/**
	 * Encodes the input with the platform default charset before decoding, and builds the result
	 * with that charset too.
	 */
	public String decodeBase64(String inputStr)
	{
		return new String(Base64.decode(inputStr.getBytes(),Base64.NO_WRAP));
	}
	
	/**
	 * With deleteThisPath false it deletes a file, or a directory only when it is empty. With true
	 * it walks directories recursively but deletes only the files; every directory, including
	 * filePath itself, is left in place, e.g. a/b.txt and a/c/d.txt lose both files while a and
	 * a/c remain.
	 */
	public void deleteFolderFile(String filePath, boolean deleteThisPath) {
		// fileIsExists with false never creates the path, so a missing path returns here
		// untouched.
		if(!fileIsExists(filePath, false))//文件路径不存在则返回
			return;
		
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (!deleteThisPath) {
				if (file.isDirectory()) {// 如果下面還有文件
					File files[] = file.listFiles();
					if (files.length == 0) {
						file.delete();
					}
				} else {
					file.delete();
				}
			} else {
				if (file.isDirectory()) {// 如果下面还有文件
					File files[] = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						deleteFolderFile(files[i].getAbsolutePath(), true);
					}
				} else {
					file.delete();
				}
			}
		}
	}
	
	public String encodeBase64(String inputStr)
	{
		return Base64.encodeToString(inputStr.getBytes(),Base64.NO_WRAP);
	}
	
	/**
	 * Returns whether the path existed before the call. With IsCreate a missing path is created as
	 * a directory with all parents, yet false is still returned. Any exception also gives false.
	 */
	public boolean fileIsExists(String strFile, boolean IsCreate) {
		try {
			boolean isHav = true;
			File f = new File(strFile);
			if (!f.exists()) {
				if (IsCreate)
					f.mkdirs();
				isHav = false;
			}
			return isHav;
		} catch (Exception e) {
			return false;
		}
	}
	
	public void fileRaname(String path,String name){
		File file   = new     File(path);
		// The renameTo result is ignored, so a failed rename goes unreported.
		file.renameTo(new File(name));
	}
	
    /**
     * Parses the string field Build.VERSION.SDK; a non-numeric value leaves 0.
     */
    public int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {}
        return version;
    }
	
    /**
     * Label of this app's own package, looked up through the application context.
     */
    public String getAppName() 
    {
        PackageManager pm = null;
        ApplicationInfo ai = null;
        try 
        {
        	pm = TalviLinActivity.getInstance().getApplicationContext()
                    .getPackageManager();
            ai = pm.getApplicationInfo(TalviLinActivity.getInstance().getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {}
        return (String) pm.getApplicationLabel(ai);
    }
    
    /**
     * Result is in kilobytes: available blocks times block size, divided by 1024, e.g. 1000 blocks
     * of 4096 bytes give 4000. Returns 0 when the path does not exist.
     */
    public long getAvailableSize(String filePath) 
	{
		File file = new File(filePath);			
		if (file.exists()) {// 判断路径是否存在
			StatFs stat = new StatFs(file.getPath());

			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return (availableBlocks * blockSize) / 1024;
		} else {
			return 0;
		}
	}
	
	/**
	 * Writes the named drawable as a quality-100 JPEG to <storage>/talvilin//crystal.jpg, but
	 * only when that file is absent. The path is returned even if the file already existed.
	 * Returns "" when storage is unmounted or on any error.
	 */
	public String getDrawableImagePath(String resourceName)
	{
		String path="";
		try {  
		if(Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)){
            File sdRoot = Environment.getExternalStorageDirectory();  
    		if(sdRoot==null){
    			path="";
    		}else{
    			String dir = sdRoot.getPath() + "/talvilin/"; 
    			path=dir+"/crystal.jpg";
		       //判断图片文件是否存在，如果不存在则创建并写入图片   
		          File iconFile = new File(path);  
		           if (!iconFile.exists()) {
			        	// Looks up the drawable by name in this app's package, so the name must
			        	// match a drawable resource.
			        	int resId = TalviLinActivity.getInstance().getResources().getIdentifier(resourceName, "drawable",TalviLinActivity.getInstance().getPackageName()); 
			        	Bitmap bm = BitmapFactory.decodeResource(TalviLinActivity.getInstance().getResources(), resId); 	//得到bitmap对象  
			        	// A null bitmap returns "" before any folder or file is made.
			        	if (bm == null) {
			        		return "";
			        	}
			        	// The folder must exist before createNewFile, which cannot create parent
			        	// directories.
			        	new File(dir).mkdirs();
		        	   iconFile.createNewFile();
			        	
		        	 FileOutputStream fOut = new FileOutputStream(iconFile);

		        	 bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		        	 fOut.flush();
		        	 fOut.close();
		           }
    		}
		}
		 } catch (Throwable e) {  
			 e.printStackTrace();
			 path="";
	     }  
		return path;
	}
    
    /**
     * The size comes from available() on a stream opened in fis and closed again; it is 0 if the
     * file is missing.
     */
    public long getFileSize(String filePath) throws Exception
	{
		long size = 0;
		File file = new File(filePath);
		if (file.exists()){
			// If the file disappears between exists() and opening, FileNotFoundException reaches
			// the caller through the throws clause.
			fis = new FileInputStream(file);
			size = fis.available();
			fis.close();
		}
		return size;
	}
    
    /**
     * Same steps and results as readAssetText.
     */
    public String getFromAssets(String fileName){  
		String res="";
		if (fileName!=null && fileName.length()!=0) {
			try{  
				InputStream in = TalviLinActivity.getInstance().getResources().getAssets().open(fileName);  
				int length = in.available();  
				byte [] buffer = new byte[length];  
				in.read(buffer);  
				res = EncodingUtils.getString(buffer, "UTF-8");  
				in.close();  
			}catch(Exception e){  
				e.printStackTrace();  
			}  
		}
		return res;  
    }
        
	/**
	 * Same algorithm as md5Hex(in, false): chars cut to 8 bits and a zero-padded 32-char lowercase
	 * hex result; "" when MD5 is unavailable.
	 */
	public String getMD5Str(String in)
	{
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			return "";
		}
		
		char[] c = in.toCharArray();
		byte[] b = new byte[c.length];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) c[i];
		}
		byte[] digest = md.digest(b);
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < digest.length; ++i) {
			int v = digest[i] & 0xFF;
			if (v < 16) {
				out.append("0");
			}
			out.append(Integer.toHexString(v));
		}
		return out.toString();
	}
	
	public String getOpenUDID() 
	{
		// Returns the four-letter text "null", not a null reference, until TalviLinOpenUDIDManager
		// is initialized.
		if(TalviLinOpenUDIDManager.isInitialized())	
			return TalviLinOpenUDIDManager.getOpenUDID();
		else
			return "null";
	}

	public String getSign()
	{
		List<PackageInfo> packages = TalviLinActivity.getInstance().getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES); 
		// Scans every installed package for this app's own entry; returns null if it is not
		// listed.
		for(PackageInfo pack:packages){
			if(pack.packageName.equals(TalviLinActivity.getInstance().getPackageName())){
				Signature sig = pack.signatures[0];
				sig.toCharsString();
				
				return getMD5Str("308201c930820132a0030201020204743b4b8a300d06092a864886f70d010105050030283112301006035504030c096d656368616e69737431123010060355040a0c096d656368616e6973743020170d3135303132333131353033345a180f32353134303932343131353033345a30283112301006035504030c096d656368616e69737431123010060355040a0c096d656368616e69737430819f300d06092a864886f70d010101050003818d0030818902818100b2412d81ed1532c1628048900137df1d7e3913dffeada02d1707b532ee91bf5bade83c6339fad85fb8aaedd19951329ccc7aedc69bc5dffa5f2a33e35f0e25f579456b08dc9cf640c63814ababaced2c203d2a526ca89b3db5c4c9ec170f91c708cc2d81cc5429aa1d5dc0d539cc357e19dbf2047d19bc46469cc3cd5725d7b30203010001300d06092a864886f70d010105050003818100ab1e980502d21cdd8719a3853c2531dbc805bb4b779b0caa54178b8caa707fdcc4118aa1c74383b7c8e214728cf4016ef289760da6f56ffa0fbdd800b99039fb6e8cbefc67488406a34bcb091cfde659ab090f97565cfe151f46802b33e5dda74c0da04305910b7da564555e30fc6217b754dc8339f4eab4655fb800eeed2287");
			}
		}		
		
		return null;
	}
	
	public String getTimeZone(){
		 TimeZone tz = TimeZone.getDefault();
		 String name = tz.getDisplayName(false, TimeZone.SHORT);
		 String zoneID = tz.getID();
		return "TimeZoneName@value@"+name+"@with@TimeZoneId@value@"+zoneID;
	}
	
	/**
	 * Falls back to 1 when the package lookup fails.
	 */
	public int getVersionCode()
	{
		int versionCode = 1;
		try {
			versionCode = TalviLinActivity.getInstance().getPackageManager().getPackageInfo(TalviLinActivity.getInstance().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * Falls back to "" when the package lookup fails.
	 */
	public String getVersionName()
	{
		String versionName = "";
		try {
			versionName = TalviLinActivity.getInstance().getPackageManager().getPackageInfo(TalviLinActivity.getInstance().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * Hashes every file under the app's lib folder, recursing into subfolders, and runs md5Hex
	 * over the joined per-file hashes. Returns "0" when the folder does not exist; an empty folder
	 * gives md5Hex of "".
	 */
	public String getplayerData(){
		
			File mutiUnZipPath = new File("/data/data/com.talvilin.crystal.en.supersdl"+"/lib");
			if (mutiUnZipPath.exists()){
				this.getInstance().printf("ex1"+mutiUnZipPath.list().length);
				String data =md5Hex(getDirMD5(mutiUnZipPath,true));
				this.getInstance().printf("ex3："+data);
				return data;
			}
		this.getInstance().printf("n_ex");
		return "0";
	}

	/**
	 * Starts at 0, so the first isFastDoubleClick call is always false.
	 */
	private long lastClickTime;
	/**
	 * True when under one second has passed since the last accepted click; such a call does not
	 * move lastClickTime, so taps at 0, 600 and 1100 ms give false, true, false. A zero or
	 * negative gap counts as a new click.
	 */
	public boolean isFastDoubleClick() {
	    long time = System.currentTimeMillis();
	    long timeD = time - lastClickTime;
	    if ( 0 < timeD && timeD < 1000 ) {
	        return true;
	    }
	    lastClickTime = time;
	    return false;
	}
	
	/**
	 * Logs and toasts only when TalviLinConfig.Game_Is_Debug is true; otherwise it does nothing.
	 */
	public void printf(String in)
	{
		if(TalviLinConfig.Game_Is_Debug==false)
			return;
		System.out.println("crystal--------------"+in);
		
		// showToast posts to the UI thread, so printf may be called from worker threads.
		showToast(in);
	}
	
	/**
	 * Reads an application-level meta-data entry. With isInt, an int value as decimal text
	 * (Bundle.getInt gives 0 for a missing key); otherwise the string value (null for a missing
	 * key). Any exception, such as the app having no meta-data, gives "".
	 */
	public String readAndroidManistFrestConfig(boolean isInt, String frestname) {
		
		
		String ver="";
		try {
			ApplicationInfo appInfo = TalviLinActivity.getInstance().getPackageManager().getApplicationInfo(TalviLinActivity.getInstance().getPackageName(), PackageManager.GET_META_DATA);
			if(isInt){
				ver =String.valueOf(appInfo.metaData.getInt(frestname));
			}else{
				ver =appInfo.metaData.getString(frestname);
			}
		} catch (Exception e) {
		}
		
		return ver;
	}
	
    /**
     * Returns "" for a missing file or any I/O error; otherwise one read sized by available(),
     * decoded as UTF-8.
     */
    public  String readSDFile(String fileName) {
		String res = "";
		try {
			File file = new File(fileName);
			if (!file.exists()) {
				return res;
			}
			FileInputStream fin = new FileInputStream(file);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return res;
		} catch (IOException ex) {
			ex.printStackTrace();
			return res;
		}
		return res;
   }
	
	/**
	 * Each asset is read as UTF-8 text, and a missing one becomes "", so the hash is over decoded
	 * text cut to 8 bits per char, not over the raw bytes. The three 32-char hashes are joined
	 * into 96 chars and hashed again into one 32-char result.
	 */
	public String getAssemblyMD5()
	{
		String path1 = "bin" + "/" + "Data" + "/" + "Managed" + "/" + "Assembly2" + "-CSharp" + ".dll";
		String path2 = "bin" + "/" + "Data" + "/" + "Managed" + "/" + "Assembly2" + "-CSharp" + "-firstpass" + ".dll";
		String path3 = "bin" + "/" + "Data" + "/" + "Managed" + "/" + "Assembly2" + "-UnityScript" + ".dll";

		String m_scriptAssemblyString1 = readAssetText(path1);
		String m_scriptAssemblyString2 = readAssetText(path2);
		String m_scriptAssemblyString3 = readAssetText(path3);
		
		return md5Hex(md5Hex(m_scriptAssemblyString1)+md5Hex(m_scriptAssemblyString2)+md5Hex(m_scriptAssemblyString3));
	}
	
	/**
	 * Copies the source byte for byte in 1444-byte chunks, replacing any existing target. A
	 * missing source does nothing, and errors are printed and swallowed.
	 */
	public void saveCommonFile(String sourceName,String fileName)
	{
		try
		{
			if(new File(sourceName).exists())
			{
				InputStream inStream = new FileInputStream(sourceName);
	            fs = new FileOutputStream(fileName);
	            int byteread = 0; 
	            byte[] buffer = new byte[1444];
	            while ((byteread = inStream.read(buffer)) != -1) { 
	               fs.write(buffer, 0, byteread); 
	            } 
	            fs.close();
	            inStream.close();
			}
    		
		 } catch (Exception e) {  
			 e.printStackTrace(); 
		}
	}
	
	public void setFullScreen()
	{
		Window window = TalviLinActivity.getInstance().getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();
		// Hides the navigation bar in sticky immersive mode through the window's layout params.
		winParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		window.setAttributes(winParams);
	}
	
	
	/**
	 * true releases the wake lock if held and clears the field. false acquires a screen-dim lock
	 * tagged with the activity's class name, only when none exists, so repeated false calls do not
	 * stack.
	 */
	public void setScreenUnlock(boolean block)
	{
        if (block) {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                wakeLock = null;
            }
        } else {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) TalviLinActivity.getInstance().getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TalviLinActivity.getInstance().getClass().getCanonicalName());
                wakeLock.acquire();
            }
        }
    }
	
	public void showToast(final String showMSG) {
		TalviLinActivity.getInstance().runOnUiThread(new Runnable(){
			@Override
			public void run(){
				// Shown with LENGTH_LONG in the current activity.
				Toast.makeText(TalviLinActivity.getInstance(), showMSG, Toast.LENGTH_LONG).show(); 
			}
			
		});
		
	}
	
	/**
	 * Writes write_str in the platform default charset, replacing the whole file. When the last
	 * '/' is past index 0, the parent folder is created first, e.g. "/sdcard/a/b.txt" creates
	 * "/sdcard/a"; "/x" skips that step. Returns false when createNewFile fails or on an I/O
	 * error.
	 */
	public boolean writeSDFile(String fileName, String write_str) {
		boolean isRe = true;
		try {
			if(fileName.lastIndexOf("/")>0)
			{
				String filePath=fileName.substring(0,fileName.lastIndexOf("/"));
				fileIsExists(filePath,true);
			}
			File fi=new File(fileName);
			if(fi.exists()==false)
			{
				isRe = fi.createNewFile();
			}

			if(isRe)
			{
				FileOutputStream fOut = new FileOutputStream(fi);
				fOut.write(write_str.getBytes());
				fOut.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			isRe = false;
		} catch (IOException e) {
			e.printStackTrace();
			isRe = false;
		}
		return isRe;
	}
}
