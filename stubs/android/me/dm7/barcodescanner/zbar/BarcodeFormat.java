// Stand-in for ZBar's BarcodeFormat (me.dm7.barcodescanner.zbar; its native code cannot run here):
// a format and its ZXing twin.
package me.dm7.barcodescanner.zbar;

public final class BarcodeFormat {

    public static final BarcodeFormat QRCODE =
            new BarcodeFormat("QRCODE", com.google.zxing.BarcodeFormat.QR_CODE);

    private final String mName;
    final com.google.zxing.BarcodeFormat mZxingFormat;

    private BarcodeFormat(String name, com.google.zxing.BarcodeFormat zxingFormat) {
        mName = name;
        mZxingFormat = zxingFormat;
    }

    public String getName() {
        return mName;
    }
}
