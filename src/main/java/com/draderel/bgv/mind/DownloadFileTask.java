/*
 * Runs one file download off the main thread and records its progress in a StoreFileMap entry
 * keyed by the incoming file name. doInBackground derives the login from the last account in
 * AccountManager, marks the file with state 1, and calls getHttp to fetch the file into Lem_Folder
 * on external storage. A "true" result sets state -1 and then writes a compressed image or a 220
 * by 220 video thumbnail, depending on the name's marker prefix. Any other result sets state 2.
 * MessageManager.onChatChanged is called before the download, after it, and again in
 * onPostExecute.
 */
package com.draderel.bgv.mind;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import com.draderel.bgv.StoreFileMap;
import com.draderel.bgv.day.adapter.utils.PathConfig;
import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.SettingsManager;
import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.message.MessageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Downloads one file for a chat and records its transfer state in StoreFileMap. After success it writes
 * a compressed copy for images or a thumbnail for videos.
 */
public class DownloadFileTask extends AsyncTask<String, Void, Void> {

    /**
     * Each task owns its own map instance. The states written here are 1 before the request, -1
     * after a "true" result, and 2 otherwise.
     */
    StoreFileMap fmap=new StoreFileMap();
    /**
     * Holds the original marked file name, so every later state update uses the same key as the
     * first one.
     */
    String mfilename="";
    String mactionWithAccount;
    /**
     * Bare peer address taken from the second parameter, for example "peer@host/res" becomes
     * "peer@host".
     */
    String mactionWithUser;

    @Override
     protected void onPreExecute() {
       super.onPreExecute();
     }

    @SuppressLint("NewApi")
    @Override
    protected Void doInBackground(String... params)
    {
        String filepath="";
        try {
              String filename="";
              String touser="";

              // getEventUserId returns the last listed account; splitting on "@" keeps the local
              // part, so "user@host" gives the login "user", which is also the key for the
              // password lookup.
              mactionWithAccount= getEventUserId();
              String login=mactionWithAccount.split("@")[0];
              String pass= AccountManager.getInstance().getAccountData(login);
              if(params.length>0) {
                  filename = params[0];//params
                  touser = params[1];//params
              }
              filepath=filename;

              // matches() must cover the whole string, but the trailing ".*" turns this into a
              // prefix test, so "#ourieric_ximgsphoto.jpg" matches and plain "photo.jpg" does not.
              Pattern patternIMG = Pattern.compile("#ourieric_ximgs.*");
              Matcher matcherIMG = patternIMG.matcher(filepath);
              boolean matchesIMG = matcherIMG.matches();

              Pattern patternVID = Pattern.compile("#ourieric_xvids.*");
              Matcher matcherVID = patternVID.matcher(filepath);
              boolean matchesVID = matcherVID.matches();

              // All three marker prefixes are removed, leaving the bare server file name; with the
              // example above, upload is "photo.jpg" and matchesIMG is true.
              String upload = filepath.replaceAll("#ourieric_xfile|#ourieric_ximgs|#ourieric_xvids","");
               //update out user file
              fmap.updateOutFile(filename,1);
              mfilename=filename;
              mactionWithUser= touser.split("/")[0];
              MessageManager.getInstance().onChatChanged(mactionWithAccount, mactionWithUser, false);

             Thread.sleep(1000);
              // getHttp returns "true" only after a complete write; every other reply is treated
              // as failure below.
              String results=getHttp(upload, login, pass,mactionWithUser);
              if (results != null) {
                  PhotoEditor photoEditor=new PhotoEditor();
                  if("true".equals(results)){
                      fmap.updateOutFile(mfilename,-1);
                      if(matchesIMG) {
                          try {
                              Application.getInstance().getApplicationContext();
                              String lemFolder = PathConfig.GENERAL;
                              // The compressed copy is made from PathConfig.GENERAL plus the bare
                              // name, with the bare name also passed on to the editor.
                              String finalPath = lemFolder + "/" + upload;
                              photoEditor.compressImage(finalPath,upload);

                          } catch (Exception e) {
                              e.printStackTrace();
                          }
                      }else if(matchesVID){
                          try {
                              String lemFolder = PathConfig.GENERAL;

                              String finalPathMini = lemFolder + "/" + upload;
                              // Builds a mini-kind thumbnail from the video file saved under the
                              // same folder and bare name.
                              Bitmap bitmapMini = ThumbnailUtils.createVideoThumbnail(finalPathMini, MediaStore.Images.Thumbnails.MINI_KIND);

                              int width = bitmapMini.getWidth();
                              int height = bitmapMini.getHeight();
                              // The separate x and y factors force the result to 220 by 220
                              // whatever the aspect ratio; a 440 by 330 frame scales by 0.5 and
                              // about 0.667 to give 220 by 220.
                              float scaleWidth = ((float)220 / width);
                              float scaleHeight = (float)220/ height;

                              Matrix matrix = new Matrix();

                              matrix.postScale(scaleWidth, scaleHeight);

                              bitmapMini = Bitmap.createBitmap(bitmapMini, 0, 0, width,
                                      height, matrix, false);

                              // Saved as "thumb" plus the bare name plus ".png", so "clip.mp4"
                              // becomes "thumbclip.mp4.png".
                              photoEditor.saveImageToExternalStorage(bitmapMini,PathConfig.GENERAL+"/","thumb"+upload+".png");
                          }catch(Exception e){
                              e.printStackTrace();
                          }
                      }
                    } else {
                      // A non-"true" reply, such as "empty" or a short server message, marks the
                      // file with state 2.
                      fmap.updateOutFile(mfilename,2);
                 }

              } else {
                  fmap.updateOutFile(mfilename,2);
              }
              MessageManager.getInstance().onChatChanged(mactionWithAccount, mactionWithUser, false);
           }
          catch (Exception e) {
              e.printStackTrace();
           }
       return null;
       }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs on the UI thread once doInBackground returns, whether it succeeded or not.
        MessageManager.getInstance().onChatChanged(mactionWithAccount, mactionWithUser, false);
     }


    /**
     * Requests the file by name and returns "true" after a full copy to disk, the server's text
     * when its body is 20 bytes or less, and "empty" on every other path.
     */
    public String getHttp(String upload,String mactionWithAccount,String pass,String roomusers) {

        String url = SettingsManager.serverUrl("https://files.example/page/mfiledownload");
        String charset = "UTF-8";  // Or in Java 7 and later, use the constant: java.nio.charset.StandardCharsets.UTF_8.name()

        String username =mactionWithAccount;
        String accountnum =pass ;
        String dfilename=upload;
        String query="";
        try {
            // Every value is URL-encoded, so characters such as "&" or "=" inside a name cannot
            // split the query. If encoding throws, query stays "" and the request is sent without
            // parameters.
            query = String.format("device="+URLEncoder.encode("android",charset)+"&username=%s&accountnum=%s&dfilename=%s&roomusers=%s",
                    URLEncoder.encode(username, charset),URLEncoder.encode(accountnum, charset),URLEncoder.encode(dfilename, charset),URLEncoder.encode(roomusers, charset));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            URLConnection connection = new URL(url + "?" + query).openConnection();
            connection.setRequestProperty("Accept-Charset", charset);
            InputStream response = connection.getInputStream();

            // create lemfolder
             File folderRoot = new File(PathConfig.GENERAL);
            if (!folderRoot.exists()) {
                folderRoot.mkdir();
             }
            // outFile is resolved under this folder, and the containment check below compares
            // their canonical forms.
            File outFolder = new File(Environment.getExternalStorageDirectory().toString() + "/Lem_Folder/");
            File outFile = new File(Environment.getExternalStorageDirectory().toString() + "/Lem_Folder/"+ dfilename );
            // A name such as "../x" resolves outside Lem_Folder, so nothing is opened for writing
            // and "empty" is returned.
            if (!isInsideFolder(outFolder, outFile)) {
                response.close();
                return "empty";
            }
            // Opening the stream creates or truncates outFile; the finally block deletes it unless
            // kept has been set.
            OutputStream output = new FileOutputStream(outFile);
            boolean kept = false;
            try {
            //Content-Length tells a short server reply from file data
            List<String> lengthvaluto=connection.getHeaderFields().get("Content-Length");
            if(lengthvaluto!=null&&!lengthvaluto.isEmpty()) {
                String sLength = lengthvaluto.get(0);
                if (sLength != null) {
                    int length = 0;
                    try {
                        // An unparsable value leaves length at 0, which sends the reply down the
                        // short-message branch.
                        length = Integer.parseInt(sLength);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //a short body is a server message, not file data
                    if (length <= 20) {
                        String message = getStringFromInputStream(response);
                        response.close();
                        output.close();
                        kept = true;
                        return message;

                    } else {
                        byte[] buffer = new byte[1024];
                        int len1 = 0;
                        // Copies in 1024-byte chunks until read returns -1 at end of stream.
                        while ((len1 = response.read(buffer)) != -1) {
                            output.write(buffer, 0, len1);
                        }

                        if (response != null) {
                            try {
                                response.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (output != null) {
                            try {
                                output.close();
                                kept = true;
                                return "true";
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            } finally {
                try {
                    response.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!kept) {
                    outFile.delete();
                }
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after a missing Content-Length header or a caught exception.
        return "empty";
    }

    /**
     * Joins the reply lines without separators, so "ok\nyes" becomes "okyes". A read error returns
     * whatever was read before it.
     */
    private String getStringFromInputStream(InputStream is) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
    /**
     * The added separator stops a sibling such as "Lem_Folder2" from passing as inside
     * "Lem_Folder", and canonical paths collapse ".." segments first.
     */
    private static boolean isInsideFolder(File folder, File target) throws IOException {
        String folderPath = folder.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.startsWith(folderPath + File.separator);
    }

    /**
     * Keeps the last account the loop visits and returns "" when there are no accounts.
     */
    public  String getEventUserId(){
        String accountgr=null;
        String USER_ID_NAME="";
        for (String account : AccountManager.getInstance().getAllAccounts()) {
            accountgr=account;
        }
        if(accountgr!=null){USER_ID_NAME=accountgr.toString();}
        return USER_ID_NAME;
    }

}
