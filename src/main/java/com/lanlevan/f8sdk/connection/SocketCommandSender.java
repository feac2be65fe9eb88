/*
 * Writes each command to the socket on a worker thread. When a reply is wanted, that worker blocks
 * on the command lock of SocketManager until the receiver hands the reply over or a per-command
 * timeout runs out. The result, or null after a timeout, goes to the handlerResult of the request,
 * while token and socket errors go to onFailed instead. The pending msgid and the result each live
 * in a single slot in SocketManager, so only one command awaiting a reply can be tracked at a
 * time.
 */
package com.lanlevan.f8sdk.connection;

import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.type.MsgId;
import com.lanlevan.f8sdk.type.RvalCode;
import com.lanlevan.f8sdk.utils.Timber;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;

public class SocketCommandSender {

    private SocketManager socketManager;

    private SocketChannel socketChannel;

    SocketCommandSender(SocketManager socketManager, SocketChannel socketChannel){
        this.socketManager = socketManager;
        this.socketChannel = socketChannel;
    }

    /**
     * Runs on the SDK executor while its pool is running and otherwise on a new thread, so the
     * caller never blocks on the write or the wait.
     */
    void sendJson(final SocketRequest request, boolean needReturn){
        if(MaxSdk.getInstance().isThreadPoolRunning()){
            MaxSdk.getInstance().getExecutorService().submit(new SendCommandRunnable(request,needReturn));
        }else {
            new Thread(new SendCommandRunnable(request,needReturn)).start();
        }
    }



    /**
     * Carries one request through the token check, the write and an optional wait; needReturn
     * decides whether it waits.
     */
    private class SendCommandRunnable implements Runnable{

        private SocketRequest request;

        private boolean needReturn;

        SendCommandRunnable(SocketRequest request,boolean needReturn){
            this.request = request;
            this.needReturn = needReturn;
        }

        @Override
        public void run() {
            try {
                // Until a positive session token is stored, only START_SESSION may go out; any
                // other command fails at once with RET_INVALID_TOKEN.
                if(socketManager.getSessionToken() <= 0
                        && !request.getMsgId().equals(MsgId.START_SESSION)){
                    request.onFailed(RvalCode.RET_INVALID_TOKEN,null);
                    return;
                }
                if(needReturn){
                    // Clears the old result first, so a wait that runs out hands null to
                    // handlerResult. The msgid is set before the write, so the receiver also
                    // takes a reply that comes back at once as this command's reply.
                    socketManager.getCommandLock().setResult(null);
                    socketManager.setCurrentMsgId(request.getMsgId().msgId);
                }
                // Each request gets the current token stamped on it and is sent as UTF-8, ending
                // in CRLF.
                request.setToken(socketManager.getSessionToken());
                String json = request.getJson() + "\r\n";
                ByteBuffer outBuffer = ByteBuffer.wrap(json.getBytes(Charset.forName("utf-8")));
                socketChannel.write(outBuffer);
                outBuffer.clear();
                Timber.tag("MaxSdk").i("send:" + request.getJson());
                if(needReturn){
                    synchronized (socketManager.getCommandLock()){
                        if(needReturn){
                            // Waits are in milliseconds: 60 s for snapshot, stop record and
                            // format; 100 s for calibration and card speed; 3 s for heartbeat and
                            // battery; 30 s for mode change; 15 s otherwise. No wait when the
                            // reply was handed over before this lock was taken.
                            if(socketManager.getCommandLock().getResult() != null){
                            } else if(request.getMsgId() == MsgId.START_SNAPSHOT){
                                socketManager.getCommandLock().wait(60 * 1000);
                            } else if(request.getMsgId() == MsgId.STOP_RECORD){
                                socketManager.getCommandLock().wait(60 * 1000);
                            } else if(request.getMsgId() == MsgId.HEARTBEAT){
                                socketManager.getCommandLock().wait(3 * 1000);
                            } else if(request.getMsgId() == MsgId.STITCH_CALIBRATION){
                                socketManager.getCommandLock().wait(100 * 1000);
                            } else if(request.getMsgId() == MsgId.NOTIFY_FORMAT_SDCARD){
                                socketManager.getCommandLock().wait(60 * 1000);
                            } else if(request.getMsgId() == MsgId.CHANGE_MODE){
                                socketManager.getCommandLock().wait(30 * 1000);
                            }else if(request.getMsgId() == MsgId.CHECK_SDCARD_SPEED){
                                socketManager.getCommandLock().wait(100 * 1000);
                            }else if(request.getMsgId() == MsgId.GET_BATTERY_TEMPERATURE){
                                socketManager.getCommandLock().wait(3 * 1000);
                            }else {
                                socketManager.getCommandLock().wait(15 * 1000);
                            }
                            // Whatever is in the result slot when the wait ends goes to
                            // handlerResult, which is called on this worker thread with the lock
                            // still held.
                            request.handlerResult(socketManager.getCommandLock().getResult());
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt during the wait fails the request with SOCKET_INTERRUPTED and no
                // param.
                request.onFailed(RvalCode.SOCKET_INTERRUPTED,null);
                Timber.e("<connect>SOCKET_INTERRUPTED");
            } catch (IOException e) {
                e.printStackTrace();
                Timber.e("<connect>SOCKET_IO_EXCEPTION");
                // A failed write ends the request as SOCKET_IO_EXCEPTION.
                request.onFailed(RvalCode.SOCKET_IO_EXCEPTION,null);
            }
        }

    }

}
