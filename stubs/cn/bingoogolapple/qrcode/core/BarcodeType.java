/*
 * Stand-in for BGAQRCode's BarcodeType (the library is not served by a registry), written from
 * this project's calls: which kind of code a scan view looks for.
 */
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    TWO_DIMENSION
}
