/*
 * Looks for a marked block at the very end of the installed APK file and, if its layout checks
 * out, keeps the text between its braces. All of the reading happens once, in the private
 * constructor reached through getInstance. The constructor reads the file tail backward: first the
 * trailing marker, then a length byte, then the whole block, then the byte just before the block.
 * checkMarker and extractComment check and slice that block, and hasComment and getComment report
 * the cached result.
 */
package com.valrovan.sdk.core;

import android.content.Context;

import com.valrovan.sdk.util.CommonUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ApkCommentReader {

   private static final String TAG = "CommentManager";
   public static final String COMMENT_MARKER = "@ln";
   private static ApkCommentReader instance;
   private boolean commentFound = false;
   private String comment = "";

   /**
    * Not synchronized. The Context only matters on the first call; later calls return the cached
    * reader.
    */
   public static ApkCommentReader getInstance(Context context) {
      if(instance == null) {
         instance = new ApkCommentReader(context);
      }
      return instance;
   }

   /**
    * The block size must equal the comment length byte read before the block, and the fixed head
    * and the '}' before the length byte must match. For a 4-byte payload the block is 14 bytes,
    * and '}' sits at index 14 - 3 - 2 = 9.
    */
   private boolean checkMarker(byte[] comment, int length) {
      byte[] MARKER = new byte[]{0, COMMENT_MARKER.getBytes()[0], COMMENT_MARKER.getBytes()[1], COMMENT_MARKER.getBytes()[2], '{'};
      return comment.length == length && comment[0] == MARKER[0] && comment[1] == MARKER[1] && comment[2] == MARKER[2] && comment[3] == MARKER[3] && comment[4] == MARKER[4] && comment[comment.length - COMMENT_MARKER.length() - 2] == '}';
   }

   /**
    * Copies length bytes that start after the five-byte head (0, the marker, '{') and decodes them
    * with the platform default charset.
    */
   private String extractComment(byte[] fullComment, int length) {
      byte[] payload = new byte[length];
      System.arraycopy(fullComment, 5, payload, 0, payload.length);
      return new String(payload);
   }

   public boolean hasComment() {
      return this.commentFound;
   }

   public String getComment() {
      return this.comment;
   }

   private ApkCommentReader(Context context) {
      String apkPath = CommonUtil.getApkPath(context);
      // With no path, commentFound stays false and comment stays empty.
      if(apkPath == null) return;
      RandomAccessFile file = null;

      try {
         file = new RandomAccessFile(new File(apkPath), "r");
         byte[] tail = new byte[COMMENT_MARKER.length()];

         // If the file is shorter than the marker, the seek offset is negative, which throws and
         // lands in the catch below.
         file.seek(file.length() - tail.length);
         file.readFully(tail);
         if(!COMMENT_MARKER.equals(new String(tail))) {
            this.commentFound = false;
         } else {
            // The payload length byte sits directly before the trailing marker.
            file.seek(file.length() - tail.length - 1L);
            int payloadLength = file.readUnsignedByte();
            // Reading back from the end, the block is: 0 @ln { payload } length-byte @ln. Its size
            // is therefore payload + 10; a 20-byte payload gives a 30-byte block. Both length
            // bytes are read unsigned, so lengths up to 255 come back as they are.
            byte[] block = new byte[5 + payloadLength + 1 + 1 + 3];
            file.seek(file.length() - block.length);
            file.readFully(block);
            // 注释块之前的字节为 zip 注释长度的低位
            file.seek(file.length() - block.length - 2L);
            // Only this one unsigned byte is compared with block.length, so a block passes only
            // when it is at most 255 bytes, which means a payload of at most 245.
            int commentLength = file.readUnsignedByte();
            if(this.checkMarker(block, commentLength)) {
               this.comment = this.extractComment(block, payloadLength);
               this.commentFound = true;
            } else {
               this.commentFound = false;
            }
         }
      } catch (Exception e) {
         // Any exception, such as a short file or a read error, ends as not found with the stack
         // trace printed.
         e.printStackTrace();
         this.commentFound = false;
      } finally {
         if(file != null) {
            try {
               file.close();
            } catch (IOException ignored) {
            }
         }

      }

   }
}
