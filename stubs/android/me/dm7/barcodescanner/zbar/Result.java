// Stand-in for ZBar's Result (me.dm7.barcodescanner.zbar; its native code cannot run here): a
// decoded code.
package me.dm7.barcodescanner.zbar;

public final class Result {

    private final String mContents;
    private final BarcodeFormat mBarcodeFormat;

    Result(String contents, BarcodeFormat barcodeFormat) {
        mContents = contents;
        mBarcodeFormat = barcodeFormat;
    }

    public String getContents() {
        return mContents;
    }

    public BarcodeFormat getBarcodeFormat() {
        return mBarcodeFormat;
    }
}
