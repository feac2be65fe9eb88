/*
 * Reads the socket on its own thread, cuts the incoming UTF-8 stream into top-level JSON objects
 * by counting braces, and routes each one. A reply whose msgid matches the command SocketManager
 * is waiting on is handed over through the shared command lock, which wakes the sender. Any other
 * message is posted to the main thread as a notification. Session tokens from START_SESSION and
 * HEARTBEAT messages are stored in SocketManager on the way. The thread starts in the constructor
 * and ends when the stream ends, when a read fails, or once destroy has been called.
 */
package com.lanlevan.f8sdk.connection;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanlevan.f8sdk.enitity.ResultBase;
import com.lanlevan.f8sdk.type.MsgId;
import com.lanlevan.f8sdk.utils.Timber;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketCommandReceiver<T extends ResultBase> {

    private static final Gson gson = new Gson();

    private SocketManager socketManager;

    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Stop flag for the receive thread; it is checked only at the top of each outer pass, so a
     * read already in progress is not cut short by it.
     */
    private AtomicBoolean interruptReceiveThread = new AtomicBoolean(false);

    private Thread threadJsonReceiver;

    public SocketChannel socketChannel;

    SocketCommandReceiver(SocketManager socketManager, SocketChannel socketChannel){
        this.socketManager = socketManager;
        this.socketChannel = socketChannel;
        threadJsonReceiver = new Thread(new RunnableReceive());
        threadJsonReceiver.start();
    }

    void destroy(){
        interruptReceiveThread.set(true);
    }

    private class RunnableReceive implements Runnable{

        private ByteBuffer bytesInput = ByteBuffer.allocate(1024);

        private CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);

        @Override
        public void run() {
            int len;

            StringBuilder builder = new StringBuilder();

            while (!interruptReceiveThread.get()){

                try{
                    while ((len = socketChannel.read(bytesInput)) != -1) {
                        // Bytes of a character split across reads stay in bytesInput until the
                        // rest of that character arrives.
                        bytesInput.flip();
                        CharBuffer chars = CharBuffer.allocate(bytesInput.remaining());
                        decoder.decode(bytesInput, chars, false);
                        chars.flip();
                        builder.append(chars);
                        bytesInput.compact();
                        // Stops reading as soon as the text holds one complete object, so that
                        // object is dispatched before the next read.
                        if(validateJson(builder.toString()) > 0){
                            break;
                        }
                    }
                    String text = builder.toString();
                    int position;
                    String json = null;
                    // Dispatches every complete object and leaves any trailing partial one in
                    // builder for the next pass. Example: text "\r\n{}{"a" gives position 4 and
                    // indexOf('{') 2, so json is "{}" and builder keeps "{"a".
                    while ((position = validateJson(text)) > 0){
                        json = text.substring(text.indexOf('{'), position);
                        text = text.substring(position);
                        handleResult(json);
                        builder.delete(0, position);
                    }
                    // End of stream stops the thread, but only after the complete objects already
                    // read have been dispatched.
                    if (len == -1) {
                        break;
                    }
                }catch (IOException e){
                    e.printStackTrace();
                    Timber.i("<connect>Recevie IOException");
                    break;
                }
            }
        }

    }


    /**
     * Returns the index just past the first point where the counts of '{' and '}' from the start
     * are equal with at least one '{' seen, or 0 if there is none. Example: "{"a":{}}x" returns 8.
     */
    public int validateJson(String txt){
        char[] chars = txt.toCharArray();
        int leftBraceCount = 0,rightBraceCount = 0;
        for(int i=0; i < chars.length; i++){
            char c = chars[i];
            if('{' == c){
                leftBraceCount ++;
            }else if('}' == c){
                rightBraceCount ++;
            }
            if(leftBraceCount > 0 && leftBraceCount == rightBraceCount){
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Holds the msgid of the pending command as read back from SocketManager while the last
     * message was handled.
     */
    int curId = 0;
    private void handleResult(final String jsonResult){
        try {
            Timber.tag("MaxSdk").i("handleResult:" + jsonResult);
            JSONObject jsonObject = new JSONObject(jsonResult);
            // A message without an integer msgid throws JSONException and is dropped by the catch
            // below.
            int msgid = jsonObject.getInt("msgid");
            final MsgId msgId = MsgId.valueOf(msgid);
            // An id with no MsgId constant leaves msgId null; such a message skips the token step
            // but still goes through the routing below.
            if(null != msgId){
                if(MsgId.START_SESSION.equals(msgId)){
                    if(jsonObject.has("token")){
                        int token = jsonObject.getInt("token");
                        this.socketManager.setSessionToken(token);
                    }
                } else if(MsgId.HEARTBEAT.equals(msgId)){
                    if(jsonObject.has("token")){
                        int token = jsonObject.getInt("token");
                        this.socketManager.setSessionToken(token);
                    }
                }
            }
            this.socketManager.getRequest(msgId);
            curId= this.socketManager.getCurrentMsgId();
            // While CHANGE_MODE waits for its reply, NOTIFY_MODE_CHANGED is dropped and reaches
            // neither the waiting sender nor the notification path.
            if(curId == MsgId.CHANGE_MODE.msgId && msgid == MsgId.NOTIFY_MODE_CHANGED.msgId){
                Timber.i("NOTIFY_MODE_CHANGED ingore");
                return;
            }
            // The result is set and notify is called under the lock, to pair with the sender's
            // wait. Resetting the id to -1 sends later messages with the same id out as
            // notifications.
            if(msgid == this.socketManager.getCurrentMsgId()){
                synchronized (this.socketManager.getCommandLock()){
                    this.socketManager.getCommandLock().setResult(jsonResult);
                    this.socketManager.getCommandLock().notify();
                    this.socketManager.setCurrentMsgId(-1);
                }
            } else {
                int rval = 0;
                // rval defaults to 0 when the message has none.
                if(jsonObject.has("rval")){
                    rval = jsonObject.getInt("rval");
                }
                final int finalRval = rval;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SocketCommandReceiver.this.socketManager.notifyNotifications(msgId,finalRval,jsonResult);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private Class<T> getGeneType() {  //获取类型
        @SuppressWarnings("unchecked")
        //  这里需要强转类型
                Class<T> clazz = (Class<T>) ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
        return clazz;
    }

    private T parseData(String mData) {
        Class<T> type = getGeneType();
        if (type.isAssignableFrom(Void.class) || TextUtils.isEmpty(mData)) {
            return null;
        }
        return gson.fromJson(mData, type);
    }

}
