/*
 * Wraps the Sunmi printer service behind one eagerly created shared instance. bindService hands
 * serviceCallback to InnerPrinterManager, and onConnected then stores the service and sets state
 * from hasPrinter. Each method that calls the service returns at once while printerService is
 * null, so calls made before the connection arrives or after onDisconnected are dropped.
 * printStyledText sets bold and underline styles, falls back to EscCommands bytes when a style
 * call throws, and then prints the text.
 */
package com.valbetec.common.init;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import com.sunmi.peripheral.printer.InnerPrinterException;
import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.SunmiPrinterService;

public class SunmiPrinterManager {
    /**
     * STATE_DISCONNECTED marks a failed bind or a service with no printer, and STATE_UNBOUND marks
     * a service lost after it had connected.
     */
    public static int STATE_INITIAL = 1;
    public static int STATE_CONNECTED = 2;
    public static int STATE_DISCONNECTED = 0;
    public static int STATE_UNBOUND = 3;
    /**
     * Written only by bindService on failure, by initPrinter and by onDisconnected.
     */
    public int state = STATE_INITIAL;
    private SunmiPrinterService printerService;
    private static SunmiPrinterManager instance = new SunmiPrinterManager();

    private SunmiPrinterManager() {}

    // 绑定服务的回调
    private InnerPrinterCallback serviceCallback = new InnerPrinterCallback() {
        @Override
        protected void onConnected(SunmiPrinterService printer) {
            // The service is stored before the printer check, so print calls still reach it even
            // when state ends up STATE_DISCONNECTED.
            printerService = printer;
            initPrinter(printerService);
        }

        // Clearing the service turns every print method into a silent no-op until onConnected() runs again.
        @Override
        protected void onDisconnected() {
            printerService = null;
            state = STATE_UNBOUND;
        }
    };
    // 初始化打印机
    private void initPrinter(SunmiPrinterService printer) {
        // An InnerPrinterException leaves this false, so state becomes STATE_DISCONNECTED.
        boolean initResult = false;
        try {
            initResult = InnerPrinterManager.getInstance().hasPrinter(printer);
        } catch (InnerPrinterException e) {
            e.printStackTrace();
        }
        if (initResult) {
            state = STATE_CONNECTED;
        } else {
            state = STATE_DISCONNECTED;
        }
    }


    // 提供获取单例的方法
    public static SunmiPrinterManager getInstance() {
        return instance;
    }

    /**
     * Ends a job by asking the service to feed paper out; if that remote call fails it falls back
     * to cutPaper, which feeds three lines and drops any further failure.
     */
    public void commit() {
        if (printerService == null) return;
        try {
            printerService.autoOutPaper(null);
        } catch (RemoteException e) {
            cutPaper();
        }
    }

    public void cancelTransaction() {
        if(printerService == null)return;
        try {
            printerService.printerInit(null);
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

    public void bindService(Context context) {
        try {
            // A false result marks STATE_DISCONNECTED; a true result leaves state alone until
            // onConnected runs, and an exception only logs.
            boolean result = InnerPrinterManager.getInstance().bindService(context,serviceCallback);
            if(!result){
                state = STATE_DISCONNECTED;
            }
        } catch (InnerPrinterException e) {
            e.printStackTrace();
        }
    }
    public void cutPaper() {
        if(printerService == null)return;
        try {
            // Feeds three blank lines.
            printerService.lineWrap(3, null);
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }
    public void printBitmap(Bitmap bitmap) {
        if(printerService == null)return;
        try {
            printerService.printBitmap(bitmap, null);
        } catch (RemoteException e) {
            // Unlike most calls here, a failure is logged rather than dropped through
            // handleRemoteException.
            e.printStackTrace();
        }

    }

    public void printText(String text) {
        // Font size 24, with bold and underline both turned off.
        printStyledText(text, 24, false, false);  // 默认使用正常字体大小、非粗体和非下划线
    }

    public void printStyledText(String text, float fontSize, boolean isBold, boolean isUnderlined) {
        if (printerService == null) {
            return;
        }
        // 1 turns the style on and 2 turns it off, matching the on/off fallback below; e.g. isBold
        // false sends 2 and, if that throws, the boldOff bytes.
        int weight = isBold ? 1 : 2;
        try {
            printerService.setPrinterStyle(1002, weight);
        } catch (RemoteException e) {
            if (isBold) {
                try {
                    // If the raw fallback also fails, the method returns and the text is not
                    // printed.
                    printerService.sendRAWData(EscCommands.boldOn(),null);
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                    return;
                }
            } else {
                try {
                    printerService.sendRAWData(EscCommands.boldOff(),null);
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                    return;
                }
            }
        }

        // A failed underline raw send is caught by the outer catch, which likewise skips printing
        // the text.
        try {
            // 设置下划线
            try {
                printerService.setPrinterStyle(1003, isUnderlined? 1 : 2);
            } catch (RemoteException e) {
                if (isUnderlined) {
                    printerService.sendRAWData(EscCommands.underlineOn(),null);
                } else {
                    printerService.sendRAWData(EscCommands.underlineOff(),null);
                }
            }

            printerService.printTextWithFont(text, null, fontSize, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public void sendRawData(byte[] data) {
        if(printerService == null)return;
        try {
            printerService.sendRAWData(data, null);
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }
    public void setAlignment(int alignment) {
        if(printerService == null)return;
        try {
            printerService.setAlignment(alignment, null);
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }
    /**
     * Swallows failures for cancelTransaction, cutPaper, sendRawData and setAlignment.
     */
    private void handleRemoteException(RemoteException e) {
        // 忽略异常
    }
}
