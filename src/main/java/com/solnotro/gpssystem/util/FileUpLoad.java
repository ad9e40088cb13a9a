/*
 * Uploads local files to an FTP server. The constructor reads the server and password from
 * ConfingData through DbHelper. upLoadFiles connects on the default FTP port, logs in as a fixed
 * user, switches to active mode and binary type, and passes each file to saveFile, which creates
 * the directory chain and stores the file. The result is an empty string on success, otherwise a
 * message.
 */
package com.solnotro.gpssystem.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.http.conn.ConnectTimeoutException;

public class FileUpLoad {
	String username, password;// 服务器登录名、密码
	String server;// 服务地址
	List<String> filePathList;// 上传文件列表
	List<String> fileNameList;
	int port;// 服务端口
	String FileAddress;

	/**
	 * FTP文件上传
	 * @param filePathList 上传文件
	 * @param fileNameList 重命名
	 * @param FileAddress 服务器上的保存目录
	 * @param context 上下文
	 */
	public FileUpLoad(List<String> filePathList, List<String> fileNameList,
			String FileAddress, Context context) {
		// The two lists are read by the same index, so fileNameList needs at least as many entries
		// as filePathList; a shorter one throws inside the loop, which ends in the generic failure
		// message.
		this.filePathList = filePathList;
		this.fileNameList = fileNameList;
		DbHelper dbHelper = new DbHelper(context);
		username = "ftp";
		password = dbHelper.getConfingDataValue("Ftp_Pwd");// 服务端配置中的FTP密码
		server = dbHelper.getConfingDataValue("Ftp_Server");// 服务端配置(ConfigList同步到ConfingData)中的FTP服务器地址
		port = FTPClient.DEFAULT_PORT;
		this.FileAddress = FileAddress;
	}

	private void saveFile(FTPClient ftp, String filePath, String fileName,
			String FileAddress) throws UnsupportedEncodingException, IOException {

		FileInputStream fis = new FileInputStream(new File(filePath));
		String strPath = "";
		// Each non-blank segment extends the path and is created in turn; for FileAddress " a//b "
		// the calls are /a then /a/b, and the file goes to /a/b/name. makeDirectory's result is
		// ignored, so existing levels don't stop the upload, and a blank FileAddress leaves a bare
		// file name.
		String[] strAddress = FileAddress.split("/");
		for (int i = 0; i < strAddress.length; i++) {
			if (!TextUtils.isEmpty(strAddress[i].trim())) {
				strPath += "/" + strAddress[i].trim();

				ftp.makeDirectory(new String(strPath.getBytes(), ftp
						.getControlEncoding()));
			}
		}
		if (!TextUtils.isEmpty(strPath.trim())) {
			strPath += "/";
		}
		strPath = strPath + fileName;
		try {
			// 与建目录一样转换路径；服务器拒收时按上传失败处理
			if (!ftp.storeFile(new String(strPath.getBytes(), ftp.getControlEncoding()), fis)) {
				// A refused store throws with the server's reply text; upLoadFiles catches it and
				// the loop ends, while files stored earlier stay on the server.
				throw new IOException(ftp.getReplyString());
			}
		} finally {
			fis.close();
		}
	}

	/**
	 * @Description:上传文件到FTP服务器
	 * @return 成功时为空字符串，否则为错误信息
	 */
	public String upLoadFiles() {
		String strMsg = "";
		FTPClient ftp = new FTPClient();
		try {
			ftp.setDefaultTimeout(300000);// 设置超时 5分钟
			ftp.connect(server, port);
			int reply = ftp.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				ftp.disconnect();
				strMsg = "FTP服务器连接失败!";
				return strMsg;
			}
			if (ftp.login(username, password)) {

				ftp.enterLocalActiveMode();

				for (int i = 0; i < this.filePathList.size(); i++) {
					String strFileCurName = filePathList.get(i);
					String strFileCNewName = fileNameList.get(i);
					// Only the part after the last '/' is kept, e.g. "img/2.jpg" becomes "2.jpg".
					strFileCNewName = strFileCNewName.substring(strFileCNewName
							.lastIndexOf('/') + 1);
					// 设置以二进制流的方式传输
					ftp.setFileType(FTPClient.BINARY_FILE_TYPE);
					// 保存文件
					saveFile(ftp, strFileCurName, strFileCNewName, FileAddress);
				}
				ftp.logout();
			} else {
				strMsg = "FTP服务器登录失败!";
			}

		} catch (ConnectTimeoutException ex) {// 设置超时异常

			strMsg = "FTP连接超时，请重试!";
		} catch (Exception e) {
			e.printStackTrace();
			strMsg = "FTP连接异常，附件上传不成功!";
		} finally {
			if (ftp.isConnected()) {
				try {
					ftp.disconnect();
				} catch (IOException e) {
					// A failing disconnect replaces the message, even after a successful upload.
					strMsg = "上传文件异常:" + e;
				}
			}
		}
		return strMsg;
	}
}
