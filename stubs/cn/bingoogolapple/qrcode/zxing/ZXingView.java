/*
 * Stand-in for BGAQRCode's ZXingView, written from this project's calls: the scan view of the
 * ZXing variant. As the camera is a device, no frames arrive here to decode; pictures are decoded
 * by QRCodeDecoder.
 */
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.zxing.DecodeHintType;

import java.util.Map;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Which codes to look for; hints may be null. No frames arrive to be decoded, so nothing
     * reads them.
     */
    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hints) {
    }
}
