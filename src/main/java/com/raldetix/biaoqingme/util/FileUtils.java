/*
 * Static helpers for the app's files: reading and copying streams, building paths under the
 * external-storage "BiaoqingME" folder and under the app's internal files folder, making
 * timestamp-named temp files, turning a GIF frame into a PNG, extracting zip streams with
 * progress, and listing, migrating or deleting packs kept under ".assets". The path helpers create
 * missing folders as a side effect, so even a lookup through getAppDir or getSdCardDir leaves a
 * folder behind. listAppPackMaps keeps only pack folders holding a ".fin" marker, and it reads
 * info-<language>.json before falling back to info.json. Its maps feed listEmojiInfos, which turns
 * them into sorted Category objects. The only shared state is the fixed emojiSizes table, filled
 * once at class load.
 */
package com.raldetix.biaoqingme.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.FaceLabelLists;
import com.raldetix.biaoqingme.assetnames.AssetPaths;
import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.Category;
import com.raldetix.biaoqingme.data.ShareablePart;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

import com.raldetix.biaoqingme.jsbridge.download.BarrageDownloadListener;

import pl.droidsonroids.gif.GifDrawable;

public class FileUtils {
    private static final String TAG = FileUtils.class.getCanonicalName();
    /**
     * Fixed display-size labels keyed by pack id string, filled once in the static block and read
     * only through getEmojiSize; an id absent here, such as "6", gives null.
     */
    private static Map<String, String> emojiSizes = new HashMap<String, String>();
    static {
        emojiSizes.put("1", "739K");
        emojiSizes.put("2", "431K");
        emojiSizes.put("3", "557K");
        emojiSizes.put("4", "487K");
        emojiSizes.put("5", "656K");
        emojiSizes.put("7", "535K");
        emojiSizes.put("8", "1.01M");
        emojiSizes.put("11", "304K");
        emojiSizes.put("12", "474K");
        emojiSizes.put("19", "900K");
        emojiSizes.put("20", "312K");
        emojiSizes.put("23", "382K");
        emojiSizes.put("24", "237K");
        emojiSizes.put("26", "761K");
        emojiSizes.put("27", "153K");
        emojiSizes.put("29", "608K");
        emojiSizes.put("30", "385K");
        emojiSizes.put("31", "224K");
        emojiSizes.put("32", "211K");
        emojiSizes.put("34", "799K");
        emojiSizes.put("37", "799K");
        emojiSizes.put("46", "358K");
        emojiSizes.put("47", "822K");
        emojiSizes.put("51", "126K");
        emojiSizes.put("54", "886K");
        emojiSizes.put("55", "762K");
        emojiSizes.put("56", "217K");
        emojiSizes.put("58", "398K");
        emojiSizes.put("60", "140K");
        emojiSizes.put("61", "956K");
        emojiSizes.put("63", "338K");
        emojiSizes.put("65", "578K");
    }

	/**
	 * Read the input stream into a string.
	 * 
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public static String readToString(InputStream is) throws IOException {
		// Stays "" when is is null, so a caller cannot tell a null stream from an empty one.
		String str = "";
		
		if (is != null) {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			
			byte [] bs = new byte [8192];
			int len = 0;
			while ((len = is.read(bs)) >= 0) {
				os.write(bs, 0, len);
			}
			
			// Reached only after read returns -1, so the stream is consumed to its end before it
			// is closed here.
			is.close();
			
			// ByteArrayOutputStream.toString() decodes with the platform default charset, unlike
			// readUtf8Text, which forces UTF-8.
			str = os.toString();
		}
		
		return str;
	}
	
	/**
	 * Like readToString, but it never throws IOException: a read failure is logged and the bytes
	 * that arrived before it are returned, and the finally always closes the stream. The stream
	 * must not be null, because is.read would throw a NullPointerException that neither catch
	 * handles.
	 */
	public static String readToStringQuietly(InputStream is) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		
		try {
			byte [] bs = new byte [8192];
			int len = 0;
			
			try {
				while ((len = is.read(bs)) >= 0) {
					os.write(bs, 0, len);
				}
			} catch (IOException e) {
				Log.e(TAG, e.toString());
			}
			finally {
				is.close();
			}
		} catch (IOException e) {
			// Reached only when close() fails; the bytes already read are still returned.
			Log.e(TAG, e.toString());
		}
		
		return os.toString();
	}
	
    /**
     * Copy the input stream into an output stream
     * 
     * @param in The input stream
     * @param out The output stream
     * @return The size of the stream to be copied
     * @throws IOException
     */
    public static int copyStream(InputStream in, OutputStream out) throws IOException {
        // Copies until read returns -1 and closes neither stream, so the caller keeps ownership of
        // both. The running total is a long, but it is cast to int on return.
        byte[] buffer = new byte[8 * 1024];
        long size = 0;
        int c;
        while ((c = in.read(buffer)) != -1) {
            out.write(buffer, 0, c);
            size += c;
        }
        return (int) size;
    }
    
	/**
	 * @param file
	 * @return
	 * @throws IOException if the file cannot be opened
	 */
    public static FileOutputStream openOutputStream(File file) throws IOException{
        // An existing path must be a writable regular file, and a missing one gets its parent
        // folders made first. FileOutputStream then truncates any existing content. For example,
        // for x/y/z.png with no x, mkdirs creates x/y before the stream opens.
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File" + file + " is a directory");
            }
            if (!file.canWrite()) {
                throw new IOException("File" + file + " cannot be writen");
            }
        } else {
            File parent = file.getParentFile();
            // getParentFile is null for a bare name such as "z.png", and such a file opens
            // relative to the working directory with no folder made.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("File" + file + " could not be created");
            }
        }
        return new FileOutputStream(file);
    }
		
	/**
	 * Get a file from sd card, parent must be in the app's own directory.
     * Same with {@link #getSdCardDir(String)} and then new File(String).
	 * @param parent
	 * @param child
	 * @return
	 */
    public static File getSdCardFile(String parent, String child) {
    	// Null when either argument is null or when getSdCardDir returns null because the card is
    	// not mounted; only the folder is created, never the child file.
    	File file = null;
    	
	    if (parent != null && child != null) {
	    	File dir = getSdCardDir(parent);
	    	if (dir != null) {
	    		file = new File(dir, child);
	    	}
	    }
		
		return file;
    }
    
    /**
     * Get a file from the app's own sd card directory.
     * It's the same with {@link #getSdCardFile(String, String)} but only provide the destination directory 
     * and let method generate the target file.
     * @param destDir the destination directory of the sd ard
     * @return
     */
    public static File getSdCardDir(String destDir) {
    	// Builds <external storage>/BiaoqingME/<destDir> and creates it with mkdirs if it is
    	// missing, without checking whether mkdirs succeeded. Returns null for a null destDir or
    	// for storage that is not mounted.
    	String status = Environment.getExternalStorageState();

    	File file = null;
    	
    	if (!Environment.MEDIA_MOUNTED.equals(status)) {
			// Shows a short toast on the application context and leaves file null; Toast needs a
			// thread with a Looper, so callers of any helper built on this one reach it from such
			// a thread.
			Toast.makeText(Application.getInstance(), "请插入SD卡", Toast.LENGTH_SHORT).show();
		} else if (destDir != null && Environment.getExternalStorageDirectory() != null) {
			File parent = new File(Environment.getExternalStorageDirectory(), "BiaoqingME");
			file = new File(parent, destDir);
			
			if (!file.exists()) {
				file.mkdirs();
			}
		}
    	
    	return file;
    }
    
    public static File copyToTempFile(File file) {
    	File dest = null;
    	
    	// ".temp" is a folder under the BiaoqingME folder; tempDir is null when storage is not
    	// mounted, and then no copy is made.
    	File tempDir = getSdCardDir(".temp");
    	if (tempDir != null) {
    		// The name is the current time in milliseconds plus the source's extension; for
    		// example, "cat.gif" at time 1234 gives "1234.gif", and a source with no extension
    		// gives "1234.".
    		String name = String.valueOf(System.currentTimeMillis()) + "." + getFileExtension(file.getName());
    		dest = new File(tempDir, name);	
    		copyFile(file, dest);	
    	}
    	
    	return dest;
    }

    public static File copyAppFileToTemp(String appDir, String fileName) {
        // Takes the file from the app's internal files folder through getAppFile and copies it
        // into the external ".temp" folder through copyToTempFile.
        return copyToTempFile(FileUtils.getAppFile(appDir, fileName));
    }

    /**
     * Only builds a path; nothing is written to disk. For example, "png" at time 1234 gives
     * "1234.png", and an empty extName gives "1234".
     */
    public static File createTempFile(String extName) {
        File file = null;

        File tempDir = getSdCardDir(".temp");
        if (tempDir != null) {
            String name = String.valueOf(System.currentTimeMillis());
            if (!TextUtils.isEmpty(extName)) {
                extName = "." + extName;
            }
            file = new File(tempDir, name + extName);
        }

        return file;
    }
	
    /**
     * Resolves parent under the internal files folder, creating it if needed, and returns subDir
     * inside it without creating subDir; null when either argument is null.
     */
    public static File getAppFile(String parent, String subDir) {
    	File file = null;
    	
	    if (parent != null && subDir != null) {
	    	File dir = getAppDir(parent);
	    	
	    	file = new File(dir, subDir);
	    }
		
		return file;
    }
    
    /**
     * Rooted at Context.getFilesDir(), the app's private internal storage, which needs no storage
     * permission. The folder is created if missing, and null is returned for a null destDir.
     */
    public static File getAppDir(String destDir) {
    	//use getFilesDir to get dir
		File file = null;

		if (destDir != null) {
			file = new File(Application.getInstance().getFilesDir(), destDir);
			
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		
		return file;
    }
    
    public static File getShowDir(ShareablePart part) {
        // The path of part.file inside the internal "MShow" folder; part must not be null.
        return getAppFile("MShow", part.file);
    }
	
	/**
	 * Returns null instead of throwing when the file is absent or either argument is null; on
	 * success the caller must close the stream.
	 */
	public static FileInputStream openAppFileStream(String parent, String subDir) {
		FileInputStream fis = null;

		try {
			File file = getAppFile(parent, subDir);

			if (file != null) {
				fis  = new FileInputStream(file);
			}
		} catch (FileNotFoundException e) {
		}
		
		return fis;
	}
    
	/**
	 * Creates dst's parent folders, then copies src's whole length in one FileChannel.transferTo
	 * call after FileOutputStream has truncated dst. Returns false when opening or transferring
	 * throws IOException; errors on close are only printed and leave the result unchanged.
	 */
	public static boolean copyFile(File src, File dst) {
		boolean result = true;

		if (!dst.getParentFile().exists()) {
			dst.getParentFile().mkdirs();
		}
		
		// Create channel on the source
		FileChannel srcChannel = null;
		FileChannel dstChannel = null;
		
		FileInputStream fis = null;
		FileOutputStream fos = null;

		// Copy file contents from source to destination
		try {
			fis = new FileInputStream(src);
			fos = new FileOutputStream(dst);
			srcChannel = fis.getChannel();
			dstChannel = fos.getChannel();
			
			srcChannel.transferTo(0, srcChannel.size(), dstChannel);
		} catch (IOException e) {
			result = false;
			e.printStackTrace();
		}
		finally {
			try {
				if (fis != null) {
					fis.close();
				}
				
				if (srcChannel != null) {
					srcChannel.close();
				}

				if (fos != null) {
					fos.close();
				}
				
				if (dstChannel != null) {
					dstChannel.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}

    /**
     * Convert the gif file into the png file.
     * @param gifFile
     * @return the png file, or null when the gif can't be read or no temp file can be made
     */
	public static File convertGifToPng(File gifFile) {
        Bitmap bitmap = null;
        GifDrawable gd;
        try {
            // GifDrawable comes from the android-gif-drawable library; start, then getPixels,
            // copies the frame currently shown. The buffer holds one ARGB int per pixel, so a
            // 100x80 GIF needs 8000 ints. On IOException bitmap stays null, and saveBitmapAsPng
            // then returns null.
            gd = new GifDrawable(gifFile);
            gd.start();
            int[] pixels = new int[gd.getIntrinsicWidth() * gd.getIntrinsicHeight()];
            gd.getPixels(pixels);
            bitmap = BitmapUtils.copyOnWhite(Bitmap.createBitmap(pixels, gd.getIntrinsicWidth(),
                    gd.getIntrinsicHeight(), Bitmap.Config.ARGB_8888));
            // stop and recycle release the decoder's native buffers once the pixels are held in
            // the Bitmap.
            gd.stop();
            gd.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return saveBitmapAsPng(bitmap);
	}

    public static File convertGifInAppFileToPng(String appDir, String fileName) {
        return convertGifToPng(getAppFile(appDir, fileName));
    }

    /**
     * createTempFile runs before the null check but only builds a path, so a null bitmap leaves no
     * file behind. PNG is lossless, so Android ignores the quality value 90. A write failure is
     * printed, and the path is still returned.
     */
    public static File saveBitmapAsPng(Bitmap bitmap) {
        File pngFile = createTempFile("png");
        if (bitmap == null || pngFile == null)
            return null;
        OutputStream pngOutputStream = null;
        try {
            pngOutputStream = new FileOutputStream(pngFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, pngOutputStream);
            pngOutputStream.flush();
            pngOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return pngFile;
    }

    /**
     * Null when the file is missing (null included) or cannot be decoded.
     */
    public static Bitmap decodeBitmapFile(File file) {
        Bitmap bitmap = null;
        InputStream input = null;

        if (file == null) {
            return null;
        }
        try {
            input = new FileInputStream(file);
            // BitmapFactory.decodeStream returns null, rather than throwing, for data it cannot
            // decode.
            bitmap = BitmapFactory.decodeStream(input);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * pos > 0 means a leading dot does not start an extension: "a.tar.gz" gives "gz", while ".fin"
     * and "readme" give "".
     */
    public static String getFileExtension(String name) {
    	int pos = name.lastIndexOf(".");
    	
    	return pos > 0 ? name.substring(pos + 1) : "";
    }
    
    /**
     * Same rule as getFileExtension: "a.tar.gz" gives "a.tar", and ".fin" stays ".fin".
     */
    public static String stripFileExtension(String name) {
    	int pos = name.lastIndexOf(".");
    	
    	return pos > 0 ? name.substring(0, pos) : name;
    }
    
	/**
	 * Maps Chinese to "01" and Japanese to "02"; any other language comes back as its plain ISO
	 * code, such as "en".
	 */
	public static String getLanguageCode() {
		String language = Locale.getDefault().getLanguage();
		if ("zh".equals(language)) {
			language = "01";
		}
		else if ("ja".equals(language)) {
			language = "02";
		}

		return language;
	}

    /**
     * unzipWithCallback passes a percentage here, computed from the compressed bytes consumed.
     */
    public interface ProgressListener {
        public void updateProgress(float progress);
    }

    /**
     * Each entry is buffered whole in memory, in a fresh 1 MiB read buffer, before it is written
     * to outputDirectory/<entry name>. The loop checks the interrupt flag only between entries,
     * and isInterrupted leaves that flag set. The finally closes the zip stream, and with it in.
     */
    public static void unzipWithCallback(InputStream in, String outputDirectory, FileUtils.ProgressListener listener, int totalSize) throws IOException {
        CountingInputStream cis = new CountingInputStream(in);
        ZipInputStream zipStream = new ZipInputStream(cis);
        File outPutDir = new File(outputDirectory);
        if (!outPutDir.exists()) {
            outPutDir.mkdirs();
        }
        ZipEntry entry;
        String entryName;
        ByteArrayOutputStream byteOutputStream;
        FileOutputStream fileOutputStream;
        int count;
        try {
            while (!Thread.currentThread().isInterrupted() && (entry = zipStream.getNextEntry()) != null) {
                byteOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1 << 20];
                while ((count = zipStream.read(buffer)) != -1) {
                    byteOutputStream.write(buffer, 0, count);
                    if (listener != null) {
                        // Counts the compressed bytes that the CountingInputStream has pulled from
                        // in, not the bytes written. For example, 512000 read of a totalSize of
                        // 2048000 reports 25.0.
                        listener.updateProgress( (float) cis.getBytesRead() / totalSize * 100);
                    }
                }
                entryName = entry.getName();
                byte[] content = byteOutputStream.toByteArray();
                String fileAbsoluteName = outputDirectory + "/" + entryName;
                File outputFile = new File(fileAbsoluteName);
                // skip entries that would be written outside the output directory
                if (!outputFile.getCanonicalPath().startsWith(outPutDir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                fileOutputStream = new FileOutputStream(outputFile);
                fileOutputStream.write(content);
                fileOutputStream.close();
            }
        } finally {
            zipStream.close();
        }
    }
    /**
     * Runs the same extraction as unzipWithCallback, but passes raw compressed byte counts to
     * onProgress. After the loop ends it reports totalSize and calls onExtracted("zip").
     * Thread.interrupted() clears the interrupt flag when it stops the loop, and that path still
     * sends the final progress and onExtracted.
     */
    public static void unzipWithListener(InputStream in, String outputDirectory, BarrageDownloadListener listener, int totalSize) throws IOException {
        CountingInputStream cis = new CountingInputStream(in);
        ZipInputStream zipStream = new ZipInputStream(cis);
        File outPutDir = new File(outputDirectory);
        if (!outPutDir.exists()) {
            outPutDir.mkdirs();
        }
        ZipEntry entry;
        String entryName;
        ByteArrayOutputStream byteOutputStream;
        FileOutputStream fileOutputStream;
        int count;
        try {
            while (!Thread.interrupted() && (entry = zipStream.getNextEntry()) != null) {
                byteOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1 << 20];
                while ((count = zipStream.read(buffer)) != -1) {
                    byteOutputStream.write(buffer, 0, count);
                    int currentSize = (int) cis.getBytesRead();
                    if (listener != null) {
                        listener.onProgress(currentSize);
                    }
                }
                entryName = entry.getName();
                byte[] content = byteOutputStream.toByteArray();
                String fileAbsoluteName = outputDirectory + "/" + entryName;
                File outputFile = new File(fileAbsoluteName);
                // skip entries that would be written outside the output directory
                if (!outputFile.getCanonicalPath().startsWith(outPutDir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                fileOutputStream = new FileOutputStream(outputFile);
                fileOutputStream.write(content);
                fileOutputStream.close();
            }
            if (listener != null) {
                listener.onProgress(totalSize);
                listener.onExtracted("zip");
            }
        } finally {
            zipStream.close();
        }
    }

    public static List<Map<String, String>> listEmojiMaps() {
        // Each child of the internal ".assets/emoji" folder is treated as one pack folder; unlike
        // listAppPackMaps, no ".fin" marker is checked here.
        File emojiDir = getAppDir(".assets/emoji");
        List<Map<String, String>> emojis = new ArrayList<Map<String, String>>();
        String languageCode = Locale.getDefault().getLanguage();
        for (File emoji : emojiDir.listFiles()) {
            Map<String, String> emojiMap = new HashMap<String, String>();
            // The cover path is recorded without checking that cover.png exists.
            emojiMap.put("cover", emoji.getAbsolutePath() + File.separator + "cover.png");
            // The language here is the raw locale code, such as "zh", not getLanguageCode's
            // numeric form; info-zh.json is preferred, with info.json as the fallback.
            File infoFile = new File(emoji.getAbsolutePath() + File.separator + "info-" + languageCode + ".json");
            if (!infoFile.exists()) {
                infoFile = new File(emoji.getAbsolutePath() + File.separator + "info.json");
            }
            // get info json
            FileInputStream infoFileInputStream = null;
            try {
                infoFileInputStream = new FileInputStream(infoFile);
                String infoJsonString = FileUtils.readToStringQuietly(infoFileInputStream);
                emojiMap.put("json", infoJsonString);
                // Runs only after the stream opens, so a pack with neither info file is left out
                // of the result.
                emojis.add(emojiMap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (infoFileInputStream != null) {
                    try {
                        infoFileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return emojis;
    }

    public static boolean isEmojiFinished(String name) {
        // A ".fin" file inside the pack folder marks the pack complete; only its existence is
        // checked.
        String string = FileUtils.getAppDir(".assets/emoji") + "/" + name + "/.fin";

        return new File(string).exists();
    }

    public static boolean hasAppPacks() {
        // True when the ".assets/app" folder has any child, whether finished or not.
        return getAppDir(".assets/app").listFiles().length > 0;
    }

    public static List<String> listAppPackNames() {
        return Arrays.asList(getAppDir(".assets/app").list());
    }

    public static List<Map<String, String>> listAppPackMaps() {
        File appDir = getAppDir(".assets/app");
        List<Map<String, String>> appPacks = new ArrayList<Map<String, String>>();
        String languageCode = Locale.getDefault().getLanguage();
        for (File appPack : appDir.listFiles()) {
            String appPackName = appPack.getName();
            // Keeps only finished packs whose name appears in FaceLabelLists.appPackNames;
            // migrateAppPacks is the method here that handles the other packs.
            if (isAppPackFinished(appPackName) && !isUserPack(appPackName)) {
                Map<String,String> appPackMap = new HashMap<String, String>();
                File infoFile = new File(appPack.getAbsolutePath() + File.separator + "info-" + languageCode + ".json");
                if (!infoFile.exists()) {
                    infoFile = new File(appPack.getAbsolutePath() + File.separator + "info.json");
                }
                // get createTime
                appPackMap.put("createTime", String.valueOf(infoFile.lastModified()));
                // get category
                String category = AssetPaths.getCategory(appPack);
                appPackMap.put("category",category);
                // get info json
                FileInputStream infoFileInputStream = null;
                try {
                    infoFileInputStream = new FileInputStream(infoFile);
                    String infoJsonString = FileUtils.readToStringQuietly(infoFileInputStream);
                    appPackMap.put("json", infoJsonString);
                    appPacks.add(appPackMap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (infoFileInputStream != null) {
                        try {
                            infoFileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return appPacks;
    }

    public static void deleteAppPack(String packageName) {
        // getAppDir creates the folder if it is absent, so deleteRecursively always receives a
        // folder.
        deleteRecursively(getAppDir(".assets/app" + File.separator + packageName));
    }

    /**
     * Handles each user pack in ".assets/app", meaning a name not in FaceLabelLists.appPackNames.
     * First every file in AssetPaths.getAssetDir(packageName) is copied under
     * AssetPaths.getPackPath(packageName). Only after that is the old folder deleted, the theme
     * removed through FaceDataAccess and the pack registered in the writable database. Keep the
     * copy step ahead of the delete, or the pack's files are lost.
     */
    public static void migrateAppPacks() {
        Boolean isUser;
        for (String packageName : listAppPackNames()) {
            isUser = isUserPack(packageName);
            if (isUser) {
                List<File> inputFiles = Arrays.asList(AssetPaths.getAssetDir(packageName).listFiles());
                for(File inputFile : inputFiles) {
                    String tempPath = AssetPaths.getPackPath(packageName) + File.separator + inputFile.getName();
                    File targetFile = new File(tempPath);
                    copyFile(inputFile, targetFile);
                }
                deleteAppPack(packageName);
                FaceDataAccess.deleteTheme(packageName);
                AssetPaths.register(DatabaseHolder.helper.getWritableDatabase(), packageName, false);
            }
        }
    }

    /**
     * A pack counts as a user pack unless its name appears in FaceLabelLists.appPackNames; a null
     * name is therefore a user pack.
     */
    public static Boolean isUserPack(String str){
        Boolean isUser = true;
        String[] sortedPackages = FaceLabelLists.appPackNames;
        for (int i = 0; i < sortedPackages.length; i++) {
            if (sortedPackages[i].equals(str)) {
                isUser = false;
                break;
            }
        }
        return isUser;
    }

    public static boolean isAppPackFinished(String packageName) {
        // Uses the same ".fin" marker rule as isEmojiFinished, but under ".assets/app".
        String string = FileUtils.getAppDir(".assets/app") + "/" + packageName + "/.fin";

        return new File(string).exists();
    }

    /**
     * Works depth-first, because File.delete fails on a non-empty folder. Delete results are
     * ignored, so a file that cannot be removed leaves its folders in place.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                if (child.isDirectory()) {
                    deleteRecursively(child);
                }
                else {
                    child.delete();
                }
            }
            file.delete();
        }
        else {
            file.delete();
        }
    }

    /**
     * Only a name with a "/" after position 0 changes. "a/b/cat.png" gives "cat", and everything
     * from the first dot of the last segment is dropped, so "x/a.b.png" gives "a". "cat.png" and
     * "/cat.png" come back unchanged.
     */
    public static String getBaseName(String name) {
        String result = name;
        if (name.indexOf("/") > 0) {
            result = name.substring(name.lastIndexOf("/") + 1);
            result = result.substring(0, result.indexOf("."));
        }
        return result;
    }

    /**
     * Decodes as UTF-8 line by line and appends "\n" after each line, so line endings become "\n"
     * and a trailing newline is always added; for example, "a\r\nb" gives "a\nb\n". Returns "" for
     * null, returns the text read so far on error, and closes is.
     */
    public static String readUtf8Text(InputStream is) {
        if (is == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns "" for a missing file. Otherwise readUtf8Text closes fis, and the second close in
     * the finally has no effect on a FileInputStream.
     */
    public static String readFileText(File path) {
        if (!path.exists()) {
            return "";
        }
        String text = "";
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            text = readUtf8Text(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return text;
    }
    /**
     * Prepends the android_asset file URL prefix, so "emoji/a.png" names the packaged asset
     * emoji/a.png.
     */
    public static String toAssetUrl(String part) {
        return "file:///android_asset/" + part;
    }
    public static Boolean isAppPackDirPresent(String packageName) {
        // Checks only that AssetPaths.getAssetDir(packageName) exists; no ".fin" marker is
        // checked.
        if (AssetPaths.getAssetDir(packageName).exists()) {
            return true;
        }
        return false;
    }

    /**
     * Builds one Category for each map from listAppPackMaps. The info JSON must hold "id", "title"
     * and "description". If any of these is missing, or if the JSON or createTime fails to parse,
     * that pack's error is printed and the pack is skipped.
     */
    public static List<Category> listEmojiInfos() {
        List<Category> categories = new ArrayList<Category>();
        List<Map<String, String>> emojiPacks = listAppPackMaps();
        JSONObject json;
        for (int i = 0, n = emojiPacks.size(); i < n; ++i) {
            Map<String, String> emojiPack = emojiPacks.get(i);

            try {
                Category category = new Category();
                String jsonString = emojiPack.get("json");
                String createTime = emojiPack.get("createTime");
                String categoryTag = emojiPack.get("category");

                json = new JSONObject(jsonString);

                String packageName = json.get("id").toString();
                String title = json.get("title").toString();
                String description = json.get("description").toString();

                category.theme = packageName;
                category.title = title;
                category.description = description;
                // Derived from the category tag; for example, the tag "cat" gives
                // "mm-cat.cover.png".
                category.coverName = "mm-" + categoryTag + ".cover.png";
                category.category =  categoryTag;
                category.showNum = 6;
                // use creation time as update time
                Calendar cal = Calendar.getInstance();
                // createTime is the info file's lastModified in milliseconds, so "1000" becomes a
                // Date one second after the epoch.
                cal.setTimeInMillis(Long.parseLong(createTime));
                category.date = cal.getTime();

                categories.add(category);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // sort by update time
        Collections.sort(categories,new MessageDateComparator());
        return categories;
    }

    public static List<Category> getAllEmojiInfos() {
        // The database packages from FaceDataAccess are appended after the already-sorted
        // file-based list, so they keep their own order at the end.
        List<Category> categories = FaceDataAccess.getAllPackages();
        List<Category> allCategories = listEmojiInfos();
        allCategories.addAll(categories);
        return allCategories;
    }

    public static String getEmojiSize(String key) {
        // Null for any id not in emojiSizes.
        return emojiSizes.get(key);
    }
}
