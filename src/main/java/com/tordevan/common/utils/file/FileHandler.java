/*
 * Static helpers that create and delete directories and files, and that map file extensions to
 * MIME content types. The create and delete helpers report failure by returning false and printing
 * a message to standard output instead of throwing, and they do the same when a SecurityException
 * is raised. DelTree calls itself for each child before deleting the parent. getMimeType expects
 * an extension with its leading dot, while getApplicationType expects one without a dot, as
 * returned by getFileExt.
 */
package com.tordevan.common.utils.file;

import com.tordevan.common.utils.log.Debug;

import java.io.File;

/**
 * 文件操作类
 * 
 * 
 */
public class FileHandler {
	/**
	 * 构造函数建立一个FileHander类
	 */
	public FileHandler() {
	}

	/**
	 * 创建一个目录方法
	 * 
	 * @param FilePath 文件夹路径
	 * @return boolean
	 */
	public static boolean MKDirectory(String FilePath) {
		File mFile = new File(FilePath);
		try {
			// An existing path returns false, so the result cannot tell "already there" apart from
			// a failed creation. mkdirs also creates any missing parent directories.
			if (!mFile.exists())  {
				return mFile.mkdirs();
			}  		else {
				System.out.println("\u04aa\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u013f\u00bc:" + FilePath + "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd!");
				return false;
			}
		} catch (SecurityException ex) {
			System.out.println(ex.getMessage());
			return false;
		}
	}

	/**
	 * 删除一个目录方法
	 * 不能用于删除包含有文件，文件夹等
	 * 
	 * @param FilePath 文件夹路径
	 * @return boolean
	 */
	public static boolean RMDirectory(String FilePath) {
		File mFile = new File(FilePath);
		try {
			// File.delete removes a directory only when it is empty, so a non-empty directory
			// returns false here. DelTree handles directories that still have content.
			if (mFile.isDirectory()) 
				return mFile.delete();
			else {
				System.out.println("\u04aa\u027e\ufffd\ufffd\ufffd\u013f\u00bc:" + FilePath + "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!");
				return false;
			}
		} catch (SecurityException ex) {
			System.out.println(ex.getMessage());
			return false;
		}
	}

	/**
	 * 删除一个文件的方法
	 * 
	 * @param FileName 文件名
	 * @return boolean
	 */
	public static boolean DelFile(String FileName) {
		File mFile = new File(FileName);
		try {
			// exists is also true for directories, so an empty directory is removed here as well.
			if (mFile.exists())
				return mFile.delete();
			else {
				System.out.println("\u04aa\u027e\ufffd\ufffd\ufffd\ufffd\u013c\ufffd:" + FileName + "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!");
				return false;
			}
		} catch (SecurityException ex) {
			System.out.println(ex.getMessage());
			return false;
		}
	}

	/**
	 * 删除目录树
	 * 
	 * @param FilePath 文件夹路径
	 * @return boolean
	 */
	public static boolean DelTree(String FilePath) {
		boolean result = false;

		File mFile = new File(FilePath);
		// A missing path returns false. An existing one starts at true, and each child's result
		// and the final delete are ANDed into it. One failure therefore makes the result false,
		// while the remaining entries are still deleted.
		if (mFile.exists()) {
			result = true;
			if (mFile.isDirectory()) {
				String[] fileList = mFile.list();
				for (int i = 0; i < fileList.length; i++) {
					// 子项名称需相对于当前目录解析
					result &= DelTree(new File(mFile, fileList[i]).getPath());
				}
			}
			try {
				// Runs after the children are removed, because a directory must be empty before
				// delete can succeed.
				result &= mFile.delete();
			} catch (SecurityException ex) {
				System.out.println(ex.getMessage());
				result &= false;
			}
		}
		return result;
	}

	/**
	 * 文件扩展名
	 * 
	 * @param fileName 文件名
	 * @return 文件的扩展名
	 */
	public static String getFileExt(String fileName) {
		if (fileName == null)
			return null;
		int iPos = fileName.lastIndexOf('.');
		// Requiring iPos > 0 means a leading dot does not start an extension. ".profile" and
		// "readme" both give "", while "a.tar.gz" gives "gz".
		if (iPos > 0) {
			return fileName.substring(iPos + 1, fileName.length());
		} else
			return "";
	}

	/**
	 * 获取文档的文件类型MimeType
	 */
	public static String getMimeType(String fName) {
		// fName must not be null. Trimming and lowercasing let " .JPG" match ".jpg". Anything not
		// listed falls back to text/plain, including a name without a leading dot.
		fName = fName.trim().toLowerCase();
		if (fName.equals(".jpg") || fName.equals(".jpeg") || fName.equals(".jpe")) {
			return "image/jpeg";
		} else if (fName.equals(".gif")) {
			return "image/gif";
		} else if (fName.equals(".pdf")) {
			return "application/pdf";
		} else if (fName.equals(".htm") || fName.equals(".html") || fName.equals(".do")) {
			return "text/html";
		} else if (fName.equals(".avi")) {
			return "video/x-msvideo";
		} else if (fName.equals(".mov") || fName.equals(".qt")) {
			return "video/quicktime";
		} else if (fName.equals(".mpg") || fName.equals(".mpeg") || fName.equals(".mpe")) {
			return "video/mpeg";
		} else if (fName.equals(".zip")) {
			return "application/zip";
		} else if (fName.equals(".tiff") || fName.equals(".tif")) {
			return "image/tiff";
		} else if (fName.equals(".rtf")) {
			return "application/rtf";
		} else if (fName.equals(".mid") || fName.equals(".midi")) {
			return "audio/x-midi";
		} else if (fName.equals(".xl") ||
				fName.equals(".xls") ||
				fName.equals(".xlv") ||
				fName.equals(".xla") ||
				fName.equals(".xlb") ||
				fName.equals(".xlt") ||
				fName.equals(".xlm") ||
				fName.equals(".xlk")) {
			return "application/excel";
		} else if (fName.equals(".doc") || fName.equals(".dot")) {
			return "application/msword";
		} else if (fName.equals(".png")) {
			return "image/png";
		} else if (fName.equals(".xml")) {
			return "text/xml";
		} else if (fName.equals(".svg")) {
			return "image/svg+xml";
		} else {
			return "text/plain";
		}
	}

	/**
	 * 获取应用程序类型名
	 * 
	 * @param extName 扩展名
	 * @return 应用程序类型名
	 */
	public static String getApplicationType(String extName) {
		// Takes the extension without a dot; for example, "XLS" maps to application/vnd.ms-excel.
		// That differs from the application/excel that getMimeType returns for ".xls". Unknown
		// values fall back to application/octet-stream and print a debug message.
		extName = extName.trim().toLowerCase();
		String result = "";
		if (extName.equals("doc") || extName.equals("dot")) {
			result = "application/msword";
		} else if (extName.equals("xls")) {
			result = "application/vnd.ms-excel";
		} else if (extName.equals("pdf")) {
			result = "application/pdf";
		} else if (extName.equals("xml")) {
			result = "text/xml";
		} else if (extName.equals("wps")) {
			result = "application/vnd.ms-works";
		} else {
			result = "application/octet-stream";
			Debug.Println("Unknow document format : " + extName);
			Debug.Println("System well use the default document format : application/octet-stream");
		}
		return result;
	}
}
