/*
 * Checks on a background thread whether an installed app matching one of several ';'-separated
 * label fragments is running, and reports the first match's label through
 * TalviLinUnityAccess.OnCheckAppProcessCallBack. checkAppIsRunning resets the state, refreshes the
 * running-process and installed-app lists, then checkProcessForAppName tries each name in order
 * until one matches. A name matches the first installed app whose label contains it, and only if
 * that app's process name is among the running processes. Nothing is reported when no name
 * matches.
 */
package com.talvilin.crystal.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.talvilin.crystal.access.TalviLinUnityAccess;
import com.talvilin.crystal.en.supersdl.TalviLinActivity;

import java.util.List;

public class TalvilinCheckProcess {
	private static TalvilinCheckProcess instance = null;  
	private ActivityManager m_ActivityManager;
	private PackageManager m_PackageManager;
	private List<ActivityManager.RunningAppProcessInfo> m_AndroidProcessInfos;
	private List<ApplicationInfo> m_AllAppList;
	
	/**
	 * Static, so shared by all callers; cleared by every getInstance call and by an empty check,
	 * and set to the matched label.
	 */
	private static String m_RunningAppName = "";
	/**
	 * Position of the name now being tried in m_AppNameArray.
	 */
	private int m_AppNameIndex = 0;
	private static String[] m_AppNameArray = null;
	/**
	 * Result of the current check; reset to null at its start and set only on a confirmed running
	 * match.
	 */
	private ApplicationInfo m_ApplicationInfo = null;
	
	public TalvilinCheckProcess()
	{
		// Needs TalviLinActivity.getInstance() to be available when the first instance is made.
		m_ActivityManager = (ActivityManager)TalviLinActivity.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		m_PackageManager = TalviLinActivity.getInstance().getApplicationContext().getPackageManager();
		
    	m_AndroidProcessInfos = null;
    	m_AllAppList = null;
    	m_AppNameIndex = 0;;
    	m_ApplicationInfo = null;
	}
	
	public static TalvilinCheckProcess getInstance(){
	    if(instance == null){  
	    	instance = new TalvilinCheckProcess();  
	    }
	    
	    // Runs on every call, not only on creation, so each getInstance call clears the last
	    // reported label.
	    m_RunningAppName = "";
	    
	    // 返回唯一实例  
	    return instance;  
	}
	
	//查找是否有正在运行的进程名称  
    //返回找到的ApplicationInfo  
    private ApplicationInfo WhetherTheAppNameIsRunning(String appname)  
    {  
    	// Only the first installed app whose label contains the name is tried; if it is not
    	// running, later apps with matching labels are not checked. The result is read from
    	// m_ApplicationInfo, which stays null without a match.
    	ApplicationInfo matchedApp =  null;
    	
        //校验传递的所有参数，为了避免越界  
        if (m_AndroidProcessInfos.size() <= 0
        		|| m_AllAppList.size() <= 0
        		|| appname == null 
        		|| appname.length() <= 0) 
        	return m_ApplicationInfo;  
  
        for (ApplicationInfo appInfo : m_AllAppList)  
        {  
            //相关应用的信息  
        	String label =  appInfo.loadLabel(m_PackageManager).toString();  
            if (label !=null && (label.equals(appname)||label.indexOf(appname) > -1)) {  
            	matchedApp = appInfo;
                break;  
            }
        }  
        
        // Confirms the match by exact process-name equality with a running process.
        for(ActivityManager.RunningAppProcessInfo runningProcess : m_AndroidProcessInfos)  
        {  
            //对于空的值就不要尝试了，避免越界  
            if((null != runningProcess) 
            		&& (null != matchedApp) 
            		&& (matchedApp.processName.length() > 0) 
            		&& (runningProcess.processName != null) 
            		&& matchedApp.processName.equals(runningProcess.processName))  
            {  
                m_ApplicationInfo = matchedApp;  
                return m_ApplicationInfo;  
            }  
        } 
        
		return m_ApplicationInfo;

    }
    
    /**
     * Recurses once per name, stopping at the first match or after the last name.
     */
    private void checkProcessForAppName(String appName)
	{
    	TalviLinUtils.getInstance().printf("check appname="+appName);
    	WhetherTheAppNameIsRunning(appName);
		
    	if(m_ApplicationInfo != null)
		{
			m_RunningAppName = m_ApplicationInfo.loadLabel(m_PackageManager).toString();
			TalviLinUnityAccess.getInstance().OnCheckAppProcessCallBack(m_RunningAppName);
		}
		else
		{
			m_AppNameIndex++;
			if(m_AppNameIndex < m_AppNameArray.length)
			{
				checkProcessForAppName(m_AppNameArray[m_AppNameIndex]);
			}
		}
	}
    
    /**
     * Drops the previous snapshots before taking fresh ones, so each check sees the current state.
     */
    private void updateAndroidProcessInfo()
    {
    	if(m_AndroidProcessInfos != null)
    	{
    		m_AndroidProcessInfos.clear();
    		m_AndroidProcessInfos = null;
    	}
    	
    	if(m_AllAppList != null)
    	{
    		m_AllAppList.clear();
    		m_AllAppList = null;
    	}
    	
    	//获取正在运行的进程列表
    	m_AndroidProcessInfos = m_ActivityManager.getRunningAppProcesses();
    	//获取所有的应用的ApplicationInfo  
    	m_AllAppList = m_PackageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
    	m_PackageManager.getInstalledPackages(0);
    	
    	return;
    }
    
    /**
     * Returns at once. The work and the callback run on a new thread, and the lock on this
     * instance makes concurrent checks run one after another.
     */
    public void checkAppIsRunning(final String appNames)
	{
    	new Thread(){
    		@Override
    		public void run(){
    			// Checks run one at a time, because they share this instance's fields.
    			synchronized (TalvilinCheckProcess.this)
    			{
    				if(appNames == null 
    						|| appNames.equals(""))
    				{
    					m_RunningAppName = "";
    					return;
    				}
    			
    				// Trailing empty names are dropped by split, e.g. "a;b;" gives two names; an
    				// empty name in the middle matches nothing and the next one is tried.
    				m_AppNameArray = appNames.split(";");
    				m_AppNameIndex = 0;
    				m_ApplicationInfo = null;
    			
    		    	updateAndroidProcessInfo();
    			
    				if(m_AppNameIndex < m_AppNameArray.length)
    				{
    					checkProcessForAppName(m_AppNameArray[m_AppNameIndex]);
    				}
    			}
    		}
    	}.start();
	}
}
