/*
 * Keeps a per-channel list of users and a switch flag in AES-encrypted text files in a directory
 * on external storage. getInstance lazily builds a single instance. setCacheInfo stages one user
 * in memory, and addCacheToInternal then works on a thread pool: it checks the stored list through
 * isUserExists and getCacheList, then either appends a new block or rewrites the whole list with
 * the updated entry. Every read decrypts a whole file through getCacheContent. The writers in this
 * class empty the target file and then append one encrypted string. Each user is a QkBegin/QkEnd
 * block of "key:value" lines that getCacheString builds and getCacheList parses back.
 */
package com.fenvoria.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.fenvoria.entity.UserCache;
import com.fenvoria.exception.CrashUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class UserCacheUtils {
    /**
     * Built once by getInstance with double-checked locking; volatile so another thread never sees
     * a partly constructed object.
     */
    private static volatile UserCacheUtils instance; // 保证工具包单实例
    private static Context context = null;
    /**
     * Assigned only inside getInstance, so the static file helpers depend on getInstance having
     * run first.
     */
    private static String cacheDir = "";// 文件缓存根目录
    /**
     * Named "<package>.qkui.<channel>.txt" by the constructor; for package "a.b" and channel "7"
     * this gives "a.b.qkui.7.txt".
     */
    private String cacheFile = "";// 本地缓存写入的文件
    private String flagFile = "";// 快游戏切换标记写入的文件
    /**
     * Last decrypted content of the user file; getCacheList and addCacheToInternal both overwrite
     * it, so its value depends on which ran last.
     */
    private String cacheContent = "";// 缓存文件写入的内容
    /**
     * Staged by setCacheInfo and read later by the background task of addCacheToInternal.
     */
    private UserCache userCache = new UserCache();// 用于缓存的用户中间对象，方便参数直接取用
    private static final String logTag = "BaseLib Cu";
    private static final String lineBreak = "\r\n";
    private static final String charset = "UTF-8";
    /**
     * Set when the background task starts and cleared on each of its exits and by
     * writeCacheToInternal; while true, addCacheToInternal schedules nothing.
     */
    private Boolean isAdding = false;// 是否正在添加的标志，避免多线程添加时出现问题
    private static final String SWITCH_FLAG_PREFIX = "switchToQkGame";// 本地缓存快游戏切换标记

    // 私有构造，初始化缓存文件名
    private UserCacheUtils(Context ctx) {
        // Only the application context is kept, so the singleton never holds the caller's
        // activity.
        context = ctx.getApplicationContext();
        cacheFile = context.getPackageName() + ".qkui." + AppConfig.getInstance().getChannelId() + ".txt";
        flagFile = context.getPackageName() + ".qkflag." + AppConfig.getInstance().getChannelId() + ".txt";
    }

    /**
     * Returns null only when no instance exists yet and the argument is null; once an instance
     * exists, the argument is ignored.
     */
    public static UserCacheUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (UserCacheUtils.class) {
                if (instance == null) {
                    if (context == null) {
                        Log.e(logTag, "Context is null");
                        return null;
                    }
                    instance = new UserCacheUtils(context);
                    // External storage root plus "/UcQkDir"; every file this class reads or writes
                    // lives here.
                    cacheDir = Environment.getExternalStorageDirectory() + "/UcQkDir";
                }
            }
        }
        return instance;
    }

    // 设置待缓存的用户信息
    public final void setCacheInfo(String rawUserId, String gameRoleID, String gameRoleName, String extraParams) {
        Log.d(logTag, "sci");
        if (!TextUtils.isEmpty(rawUserId)) {
            if (!rawUserId.equals(userCache.getUserId())) {
                userCache = new UserCache();
            }
            userCache.setUserId(rawUserId);
            if (!TextUtils.isEmpty(gameRoleID)) {
                userCache.setGameRoleId(gameRoleID);
            }
            if (!TextUtils.isEmpty(gameRoleName)) {
                userCache.setGameRoleName(gameRoleName);
            }
            if (!TextUtils.isEmpty(extraParams)) {
                userCache.setExtraParams(extraParams);
            }
        } else {
            Log.e(logTag, "sci but uid is empty error");
        }
    }

    // 获取或创建本地缓存文件
    private static File getCacheFile(String fileName) {
        try {
            File dir = new File(cacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (Exception e) {
            CrashUtils.printThrowableInfo(e);
            return null;
        }
    }

    // 从文件获取缓存内容
    public static String getCacheContent(String fileName) {
        Log.d(logTag, "gcc");
        File cacheFile = getCacheFile(fileName);
        String content = null;// 读取失败时返回null，与空文件区分
        if (cacheFile != null) {
            try {
                FileInputStream fis = new FileInputStream(cacheFile);
                InputStreamReader inputStreamReader = new InputStreamReader(fis);
                String fileText = "";
                try (BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                    String lineText = "";
                    while ((lineText = bufferedReader.readLine()) != null) {
                        // readLine drops the line terminator, so lines "ab" and "cd" become
                        // "ab\ncd\n" before decryption.
                        fileText += lineText + "\n";
                    }
                }
                if (TextUtils.isEmpty(fileText)) {
                    Log.d(logTag, "gcc return empty");
                    return "";
                }
                return CryptUtils.aesDecrypt(fileText, ParamsUtils.getAesKey());
            } catch (Exception e) {
                CrashUtils.printThrowableInfo(e);
            }
        }
        return content;
    }

    /**
     * 判断用户是否已存在于本地缓存
     */
    public final Boolean isUserExists(final String uid) {
        try {
            Log.d(logTag, "iue");
            String correctUid = uid.trim().replaceAll(lineBreak, "");
            if (correctUid == null || TextUtils.isEmpty(correctUid)) {
                Log.d(logTag, "iue but uid is illegal, return");
                return true;
            }

            // getCacheList gives null for an empty file, so both null and an empty list mean no
            // match.
            List<UserCache> list = getCacheList();
            if (list != null && list.size() > 0) {
                for (UserCache info : list) {
                    String cacheUid = info.getUserId().trim().replaceAll(lineBreak, "");
                    if (cacheUid.equals(correctUid)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            isAdding = false;
            CrashUtils.printThrowableInfo(e);
            return false;
        }
    }

    // 解析本地缓存内容为用户缓存列表
    public List getCacheList() {
        Log.d(logTag, "gcl");
        try {
            List<UserCache> cacheList = new ArrayList<>();// 用于返回的用户缓存列表
            cacheContent = getCacheContent(cacheFile);// 将用户本地缓存读入cacheContent
            if (TextUtils.isEmpty(cacheContent)) {
                Log.d(logTag, "gcl return null");
                return null;// 如果本地缓存为空，返回null
            } else {
                // Blocks are written with CRLF, so each part keeps a trailing "\r" that the trim
                // below removes; for example, "uid:42\r" gives "42".
                String[] fullSplit = cacheContent.split("\n");// 将缓存文件全部用户信息分割开
                UserCache info = null;// 用户缓存类
                for (String mpart : fullSplit) {
                    // Skips the QkBegin and QkEnd markers. Empty parts, such as the one from a
                    // leading CRLF, match no key and are ignored too.
                    if (!mpart.startsWith("Qk")) {
                        if (mpart.startsWith("uid")) {
                            info = new UserCache();
                            // Takes everything after the first colon, so later colons survive; for
                            // example, "uid:a:b" gives "a:b".
                            info.setUserId(mpart.substring(mpart.indexOf(":") + 1, mpart.length()).trim().replaceAll(lineBreak, ""));// 去除空格、换行符
                        } else if (mpart.startsWith("userName")) {
                            if (info != null) {
                                info.setUserName(mpart.substring(mpart.indexOf(":") + 1, mpart.length()).trim().replaceAll(lineBreak, ""));// 去除空格、换行符
                            }
                        } else if (mpart.startsWith("gameRoleID")) {
                            if (info != null) {
                                info.setGameRoleId(mpart.substring(mpart.indexOf(":") + 1, mpart.length()).trim().replaceAll(lineBreak, ""));// 去除空格、换行符
                            }
                        } else if (mpart.startsWith("gameRoleName")) {
                            if (info != null) {
                                info.setGameRoleName(mpart.substring(mpart.indexOf(":") + 1, mpart.length()).trim().replaceAll(lineBreak, ""));// 去除空格、换行符
                            }
                        } else if (mpart.startsWith("extraParams")) {
                            if (info != null) {
                                info.setExtraParams(mpart.substring(mpart.indexOf(":") + 1, mpart.length()).trim().replaceAll(lineBreak, ""));// 去除空格、换行符
                                cacheList.add(info);
                                info = null;
                            }
                        }
                    }
                }
                return cacheList;
            }
        } catch (Exception e) {
            CrashUtils.printThrowableInfo(e);
            return null;
        }
    }

    // 仅保存本地文件，覆盖重名
    public final void addCacheToInternal(final Boolean isOverlap) {
        Log.d(logTag, "ac2i");
        // A call made while a task is running is dropped, not queued.
        if (!isAdding) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        isAdding = true;
                        if (TextUtils.isEmpty(userCache.getUserId())) {
                            isAdding = false;
                            return;
                        }
                        if (!isUserExists(userCache.getUserId())) {
                            cacheContent = getCacheContent(cacheFile);// 保证cacheContent是某一瞬间的文件内容
                            if (cacheContent == null) {// 读取失败时不覆写，以免丢失已缓存的用户
                                isAdding = false;
                                return;
                            }
                            // writeCacheToInternal appends, so the file is truncated first;
                            // without this the old users would appear twice.
                            clearCacheFile(cacheFile);
                            String currentCache = getCacheString(
                                userCache.getUserId(),
                                userCache.getUserName(),
                                userCache.getGameRoleId(),
                                userCache.getGameRoleName(),
                                userCache.getExtraParams()
                            );
                            // With no earlier users, the content is "" and the file holds CRLF
                            // followed by one block, which getCacheList parses as a single entry.
                            String totalWriteContent = cacheContent + lineBreak + currentCache;
                            writeCacheToInternal(totalWriteContent);
                        } else {
                            if (isOverlap) {
                                // 如果isOverlap为true，用当前对象重名的对象覆写旧的
                                String compareUid = userCache.getUserId().trim().replaceAll(lineBreak, "");
                                // isUserExists has just matched this uid, so the list read here is
                                // expected to contain it.
                                List cacheList = getCacheList();
                                for (int i = 0; i < cacheList.size(); i++) {
                                    UserCache info = (UserCache) cacheList.get(i);
                                    String userId = info.getUserId().trim().replaceAll(lineBreak, "");
                                    if (userId.equals(compareUid)) {
                                        info.setUserName(userCache.getUserName());
                                        info.setGameRoleId(userCache.getGameRoleId());
                                        info.setGameRoleName(userCache.getGameRoleName());
                                        info.setExtraParams(userCache.getExtraParams());
                                        // The write path also clears isAdding, and the early
                                        // return keeps later entries unchanged.
                                        saveCacheList2Internal(cacheList);
                                        isAdding = false;
                                        return;
                                    }
                                }
                            }
                            // Reached when isOverlap is false or no stored uid matched, so the
                            // file is left as it was.
                            isAdding = false;
                        }
                    } catch (Exception e) {
                        isAdding = false;
                        CrashUtils.printThrowableInfo(e);
                    }
                }
            });
        }
    }

    // 保存用户列表到内部存储
    public void saveCacheList2Internal(List cacheList) {
        CalviFenLog.d(logTag, "=>scl2i");
        if (cacheList.size() > 0) {
            clearCacheFile(cacheFile);
            String writeContent = "";
            for (int i = 0; i < cacheList.size(); i++) {
                UserCache info = (UserCache) cacheList.get(i);
                String singleString = getCacheString(
                    info.getUserId(),
                    info.getUserName(),
                    info.getGameRoleId(),
                    info.getGameRoleName(),
                    info.getExtraParams()
                );
                writeContent += lineBreak + singleString;
            }
            writeCacheToInternal(writeContent);
        }
    }

    // 加密并追加写入缓存文件
    public final void writeCacheToInternal(String cacheContent) {
        try {
            Log.d(logTag, "=>wc2i cacheContent:\n" + cacheContent);
            File file = getCacheFile(cacheFile);
            try (FileOutputStream fos = new FileOutputStream(file, true)) {
                String encryptString = CryptUtils.aesEncrypt(cacheContent, ParamsUtils.getAesKey());
                fos.write(encryptString.getBytes(charset));
            }
            isAdding = false;
        } catch (Exception e) {
            isAdding = false;
            CrashUtils.printThrowableInfo(e);
        }
    }

    // 清空缓存文件
    public static void clearCacheFile(String fileName) {
        try {
            CalviFenLog.d(logTag, "=>ccf");
            File cacheFile = new File(new File(cacheDir), fileName);
            FileWriter fileWriter = new FileWriter(cacheFile);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write("");
            bufferedWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取缓存用户信息的字符串，各参数用于组装
    public static String getCacheString(
        String uid,
        String userName,
        String gameRoleID,
        String gameRoleName,
        String extraParams
    ) {
        String strUid = "uid:" + uid;
        String strUserName = "userName:" + userName;  
        String strGameRoleID = "gameRoleID:" + gameRoleID;
        String strGameRoleName = "gameRoleName:" + gameRoleName;
        String strExtraParams = "extraParams:" + extraParams;
        String cacheString = "QkBegin" + lineBreak + strUid + lineBreak + strUserName + lineBreak +
            strGameRoleID + lineBreak + strGameRoleName + lineBreak + strExtraParams + lineBreak + "QkEnd" + lineBreak;
        return cacheString;
    }

    // 获取快游戏切换的标志，读取为空时返回"0"
    public final String getCacheFlag() {
        Log.d(logTag, "gcf");
        try {
            String strValue = "0";
            String cacheFlagContent = getCacheContent(flagFile);
            if (TextUtils.isEmpty(cacheFlagContent)) {
                Log.d(logTag, "gcf return null");
                return strValue;
            } else {
                if (cacheFlagContent.startsWith(SWITCH_FLAG_PREFIX)) {
                    strValue = cacheFlagContent.substring(cacheFlagContent.indexOf(":") + 1, cacheFlagContent.length());
                    Log.d(logTag, "gcf value:" + strValue);
                }
            }
            return strValue;
        } catch (Exception e) {
            CrashUtils.printThrowableInfo(e);
            return null;
        }
    }

    // 设置快游戏切换的标志，文件名：<包名>.qkflag.<渠道号>.txt
    public final void setSwitchFlagToInternal(String switchToQuickGame) {
        try {
            // Truncating the file first makes this value replace the previous flag instead of
            // following it.
            String switchFlagValue = SWITCH_FLAG_PREFIX + ":" + switchToQuickGame;
            Log.d(logTag, "=>ssf2i value:" + switchFlagValue);
            clearCacheFile(flagFile);
            File file = getCacheFile(flagFile);
            try (FileOutputStream fos = new FileOutputStream(file, true)) {
                String encryptString = CryptUtils.aesEncrypt(switchFlagValue, ParamsUtils.getAesKey());
                fos.write(encryptString.getBytes(charset));
            }
        } catch (Exception e) {
            CrashUtils.printThrowableInfo(e);
        }
    }
}
