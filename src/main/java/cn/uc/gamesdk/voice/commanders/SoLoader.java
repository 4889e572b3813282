/*
 * Loads two native libraries in a fixed order on a background download task. For each library it
 * tries the system library path first, then a copy from the app's assets, then an HTTP download
 * into the module's so directory. The first library must load before the second is attempted, and
 * the shared static flag turns true only when both succeed; callers poll it through
 * isLibraryHasLoaded. Each stage's start and success are reported through LoadTracker with a
 * position string naming the stage. The asset and network paths share the same ABI choice, which
 * prefers any arm64 ABI the device reports.
 */
package cn.uc.gamesdk.voice.commanders;

import android.content.Context;
import android.os.Build;

import cn.uc.gamesdk.lib.AppContextHelper;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.task.TaskPool;
import cn.uc.gamesdk.voice.BundleApp;
import cn.uc.gamesdk.voice.tracking.LoadTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SoLoader {

    private static final String TAG = "SoLoader";

    // 待加载的 so 库
    private static final String SO_NEONUI_SHARED = "neonui_shared";
    private static final String SO_NEONUIJNI_PUBLIC = "neonuijni_public";

    private static final String SO_URL = "https://downloads.example/s1/V2.7.1_037";
    /**
     * Written from the background task and read by callers such as the voice commander; it stays
     * false while a load is running or after any failure.
     */
    private static boolean isLibraryHasLoaded = false;

    public static boolean isLibraryHasLoaded() {
        return isLibraryHasLoaded;
    }

    public static void loadLibrary(){
        // Resetting first means a repeated call reports not-loaded until the new attempt finishes,
        // even if an earlier attempt had succeeded.
        isLibraryHasLoaded = false;
        TaskPool.postDownloadTask(new Runnable() {
            @Override
            public void run() {
                UCLog.debug(TAG,"开始加载so");
                // If the first library fails, the second is never attempted and no failure event
                // is sent at this level; only start and success positions are tracked here.
                LoadTracker.track("start",SO_NEONUI_SHARED);
                boolean suc = loadLibraryInternal(AppContextHelper.appContext(),SO_NEONUI_SHARED,SO_URL);
                if(suc){
                    LoadTracker.track("success",SO_NEONUI_SHARED);
                    LoadTracker.track("start",SO_NEONUIJNI_PUBLIC);
                    suc = loadLibraryInternal(AppContextHelper.appContext(),SO_NEONUIJNI_PUBLIC,SO_URL);
                    if(suc){
                        LoadTracker.track("success",SO_NEONUIJNI_PUBLIC);
                        isLibraryHasLoaded = true;
                        UCLog.debug(TAG,"加载成功");
                    }
                }
            }
        });
    }

    /**
     * 加载指定的 SO 库
     * @param context 应用上下文
     * @param libraryName SO 库名称（不含 lib 前缀和 .so 后缀）
     * @param remoteUrl 远程下载地址（用于网络下载兜底）
     * @return true 表示加载成功，false 表示加载失败
     */
    private static boolean loadLibraryInternal(Context context, String libraryName, String remoteUrl) {
        // Each step falls through to the next only on failure. Throwable is caught because a
        // missing library raises UnsatisfiedLinkError, which is an Error rather than an Exception.
        try {
            // 步骤1: 首先尝试从 so 目录加载
            LoadTracker.track("start_from_so_dir",libraryName);
            System.loadLibrary(libraryName);
            LoadTracker.track("success_from_so_dir",libraryName);
            return true;
        } catch (Throwable throwable) {
            // For example, "neonui_shared" becomes "libneonui_shared"; ".so" is appended here for
            // the asset lookup and inside loadFromNetwork for the download and destination names.
            String fileName = "lib" + libraryName;
            // 步骤2: 从 Asset 目录加载
            LoadTracker.track("start_from_asset",libraryName);
            boolean loaded = loadFromAsset(context,libraryName,fileName + ".so");
            if (loaded) {
                UCLog.debug(TAG,"从 Asset 加载成功: " + libraryName);
                LoadTracker.track("success_from_asset",libraryName);
                return true;
            } else {
                UCLog.debug(TAG,"从 Asset 加载失败: " + libraryName);
            }
            // 步骤3: 从网络下载
            LoadTracker.track("start_from_url",libraryName,remoteUrl);
            // A null or empty URL ends the attempt with false and sends no download tracking
            // beyond the start event.
            if(remoteUrl!=null&&!remoteUrl.isEmpty()){
                loaded = loadFromNetwork(libraryName, fileName, remoteUrl);
                if (loaded) {
                    UCLog.debug(TAG,"从网络下载加载成功: " + libraryName);
                    LoadTracker.track("success_from_url",libraryName,remoteUrl);
                    return true;
                }
            }else{
                UCLog.debug(TAG,"从网络下载加载成功: " + libraryName);
                return false;
            }
            // Reached when the download path was tried and failed.
            return false;
        }
    }

    /**
     * 从 Asset 目录加载 SO
     */
    private static boolean loadFromAsset(Context context, String libraryName, String soFileName) {
        // Existence is checked before copying so that a missing asset logs and returns false
        // instead of throwing. After the copy, the library is loaded by name through
        // System.loadLibrary, not by the copied file's path.
        UCLog.debug(TAG, "尝试从 Asset 加载: " + soFileName);

        // 构建 Asset 路径：libs/{ABI}/so文件名
        String assetPath = getAssetSoPath(soFileName);

        // 检查 Asset 中是否存在该文件
        if (!isAssetPathExists(context, assetPath)) {
            UCLog.debug(TAG, "Asset 中不存在: " + soFileName);
            return false;
        }

        // 将 Asset 中的 SO 复制到 so 缓存目录
        File destFile = copyAssetToPrivateDir(context, assetPath, soFileName);
        // Null means the copy threw an IOException, and copyAssetToPrivateDir has already deleted
        // any partial file.
        if (destFile == null) {
            UCLog.error(TAG, "复制 Asset 文件失败");
            return false;
        }

        try {
            // 加载 SO 库（使用库名称）
            System.loadLibrary(libraryName);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 从网络下载并加载 SO
     */
    private static boolean loadFromNetwork(String libraryName, String soFileName, String remoteUrl) {
        // 获取当前设备的 ABI 架构
        String abi = getCurrentArch();
        // 构建完整的下载地址
        String downloadUrl = remoteUrl + "/" + abi + "/" + soFileName + ".so";
        // For libneonui_shared on a device reporting arm64-v8a, the URL built above is remoteUrl +
        // "/arm64-v8a/libneonui_shared.so".
        UCLog.debug(TAG, "开始下载: " + downloadUrl);

        // 确定目标文件路径
        File cacheDir = getSoCacheDir();
        // The download goes to a .tmp file that is renamed only after the stream is fully written,
        // so this method never leaves a partially written file under the .so name.
        File tempFile = new File(cacheDir, soFileName + ".tmp");
        File destFile = new File(cacheDir, soFileName + ".so");

        try {
            // 下载文件
            URL url = new URL(downloadUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // The connect timeout is 15 s and each read has 30 s; a stall beyond either throws and
            // is handled by the catch below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("GET");

            int responseCode = connection.getResponseCode();
            // Any status other than 200 returns false before the temp file is created.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                UCLog.debug(TAG, "服务器响应错误: " + responseCode);
                connection.disconnect();
                return false;
            }

            // try-with-resources closes both streams even when reading fails, before the outer
            // catch deletes the files.
            try (InputStream inputStream = connection.getInputStream();
                 FileOutputStream outputStream = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
            }
            connection.disconnect();

            // 重命名临时文件
            boolean renamed = tempFile.renameTo(destFile);
            if (renamed) {
                // 加载 SO 库（使用库名称）
                System.loadLibrary(libraryName);
                return true;
            } else {
                UCLog.error(TAG, "重命名文件失败");
                return false;
            }

        } catch (Throwable e) {
            UCLog.error(TAG, "下载失败: " + e.getMessage());
            // 清理临时文件
            if (tempFile.exists()) {
                tempFile.delete();
            }
            if (destFile.exists()) {
                destFile.delete();
            }
            return false;
        }
    }

    /**
     * 检查 Asset 路径是否存在
     */
    private static boolean isAssetPathExists(Context context, String assetPath) {
        // Opening the stream is the existence test; finally closes it whether or not open
        // succeeded.
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(assetPath);
            return true;
        } catch (IOException e) {
            UCLog.debug(TAG, "Asset 路径不存在: " + assetPath + ", error: " + e.getMessage());
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // 忽略关闭异常
                }
            }
        }
    }

    /**
     * 获取 Asset 中的 SO 文件路径
     */
    private static String getAssetSoPath(String soFileName){
        // For example, on a device reporting arm64-v8a, "libneonui_shared.so" becomes
        // "libs/arm64-v8a/libneonui_shared.so".
        String abi = getCurrentArch();
        String path = "libs" + "/" + abi +"/" + soFileName;
        UCLog.debug(TAG, "getAssetSoPath, path: " + path);
        return path;
    }


    /**
     * 获取当前设备 ABI 并映射为 assets 目录名
     */
    private static String getCurrentArch() {
        String abi = "";
        // Before Lollipop, SUPPORTED_ABIS does not exist, so the single CPU_ABI value is mapped
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] supportedAbis = Build.SUPPORTED_ABIS;
            if (supportedAbis != null && supportedAbis.length > 0) {
                // An entry starting with "arm64" wins regardless of its position; otherwise the
                // first, most preferred ABI is mapped. For example, ["x86_64","arm64-v8a"] yields
                // "arm64-v8a", while ["x86"] yields "armeabi-v7a".
                for (String supportedAbi : supportedAbis) {
                    if (supportedAbi.startsWith("arm64")) {
                        abi = "arm64-v8a";
                        break;
                    }
                }
                if (abi.isEmpty()) {
                    abi = mapAbiToArch(supportedAbis[0]);
                }
            } else {
                abi = mapAbiToArch(Build.CPU_ABI);
            }
        } else {
            abi = mapAbiToArch(Build.CPU_ABI);
        }
        return abi;
    }

    /**
     * 将系统 ABI 名称映射为 assets 目录名
     */
    private static String mapAbiToArch(String abi) {
        // armeabi-v7a, arm64-v8a and x86_64 map to themselves; x86 and any other value, such as
        // armeabi, map to armeabi-v7a.
        switch (abi) {
            case "armeabi-v7a":
                return "armeabi-v7a";
            case "arm64-v8a":
                return "arm64-v8a";
            case "x86":
                return "armeabi-v7a";
            case "x86_64":
                return "x86_64";
            default:
                return "armeabi-v7a";
        }
    }

    /**
     * 将 Asset 中的 SO 复制到 so 缓存目录（目标文件不存在或过小时执行）
     *
     * @param context 应用上下文
     * @param assetPath 完整的 Asset 路径，如 "libs/arm64-v8a/libneonui_shared.so"
     * @param soFileName SO 文件名
     * @return 复制成功的目标文件路径，失败返回 null
     */
    private static File copyAssetToPrivateDir(Context context, String assetPath, String soFileName) {
        // 目标目录：模块的 so 目录
        File cacheDir = getSoCacheDir();
        File destFile = new File(cacheDir, soFileName);

        // 已存在同名文件，跳过复制
        if (destFile.exists() && destFile.length() > 1024) {
            // Reached when an existing file exceeds 1024 bytes. It is treated as an earlier
            // complete copy and reused without comparing content, while a file of 1024 bytes or
            // less is overwritten below.
            return destFile;
        }

        try (InputStream inputStream = context.getAssets().open(assetPath);
             FileOutputStream outputStream = new FileOutputStream(destFile)) {

            // 将 Asset 中的文件内容写入目标目录
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();

        } catch (IOException e) {
            UCLog.error(TAG, "复制 Asset 失败: " + e.getMessage());
            // Deleting the partial file matters because a truncated copy larger than 1024 bytes
            // would otherwise be reused by the size check on the next call.
            if (destFile.exists()) {
                destFile.delete();
            }
            return null;
        }

        return destFile;
    }


    private static File getSoCacheDir() {
        // The path is resolved on each call from the module application instance, so
        // BundleApp.onCreate must have run; the directory is not created here.
        return new File(BundleApp.getInstance().getModuleSoPath());
    }
}
