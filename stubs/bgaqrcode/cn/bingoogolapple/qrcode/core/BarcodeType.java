// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode): which barcode formats the scanner looks for.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    /** Every format ZXing reads. */
    ALL
}
