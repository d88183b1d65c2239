/*
 * Builds the order record that a purchase flow sends to the server, from either a Google Play
 * SkuDetails or a ChannelProduct. Both static factories fill the same fields, stamp the creation
 * time twice (as formatted text and as epoch milliseconds), fix the quantity at 1 and turn a
 * display price string into a BigDecimal through handleStr. The plain getters and setters let the
 * object act as a bean. GoogleCreatePayOrderRequest serializes it with Gson, so the field names
 * here become JSON keys.
 */
package com.pelnemex.sdk.http.bean;

import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;
import com.pelnemex.sdk.data.ChannelProduct;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GameOrderInfo {
    private String orderId;//订单ID
    private String productId;//产品Id
    private String productName;//产品名称
    private int productNumber;//产品数量
    private String orderCreateDate;//订单生成日期
    private Long orderCreateDateTimestamp;//订单生成时间戳
    private String orderAdditionalInfo;//订单附加信息
    private String otherJson;
    private String serverId;
    private String productCurrency;//币种
    /**
     * The Google factory sets this to the same value as productPrice, while the channel factory
     * parses it from the unfiltered channel price.
     */
    private BigDecimal productTotalPrice;
    private BigDecimal productPrice;//商品币种面值

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    public BigDecimal getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(BigDecimal productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductCurrency() {
        return productCurrency;
    }

    public void setProductCurrency(String productCurrency) {
        this.productCurrency = productCurrency;
    }

    public String getOrderCreateDate() {
        return orderCreateDate;
    }

    public void setOrderCreateDate(String orderCreateDate) {
        this.orderCreateDate = orderCreateDate;
    }

    public Long getOrderCreateDateTimestamp() {
        return orderCreateDateTimestamp;
    }

    public void setOrderCreateDateTimestamp(Long orderCreateDateTimestamp) {
        this.orderCreateDateTimestamp = orderCreateDateTimestamp;
    }

    public String getOrderAdditionalInfo() {
        return orderAdditionalInfo;
    }

    public void setOrderAdditionalInfo(String orderAdditionalInfo) {
        this.orderAdditionalInfo = orderAdditionalInfo;
    }

    public String getOtherJson() {
        return otherJson;
    }

    public void setOtherJson(String otherJson) {
        this.otherJson = otherJson;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public BigDecimal getProductTotalPrice() {
        return productTotalPrice;
    }

    public void setProductTotalPrice(BigDecimal productTotalPrice) {
        this.productTotalPrice = productTotalPrice;
    }

    //通过google支付信息构造gameOrderInfo
    public static GameOrderInfo getGoogleGameOrderInstance(SkuDetails skuDetails, String productId, String productName, String productPrice, String productCurrency, String orderId, String serverId, String orderAdditionalInfo) {
        // From the store data only the title, currency code and price are read. The caller's
        // productId, orderId, serverId and orderAdditionalInfo are copied in as given.
        String priceAmountMicros = skuDetails.getPrice();
        GameOrderInfo gameOrderInfo = new GameOrderInfo();
        gameOrderInfo.setOrderId(orderId);
        gameOrderInfo.setProductId(productId);
        gameOrderInfo.setProductName(skuDetails.getTitle());
        gameOrderInfo.setProductNumber(1);
        gameOrderInfo.setProductCurrency(skuDetails.getPriceCurrencyCode());
        // Formats the current time in the default time zone with a numeric offset such as +0800
        // appended. The timestamp on the next line comes from a separate clock read, so the two
        // can differ by a few milliseconds.
        String orderCreateDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date());
        gameOrderInfo.setOrderCreateDate(orderCreateDate);
        gameOrderInfo.setOrderCreateDateTimestamp(System.currentTimeMillis());
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the literal "resource".
        if (TextUtils.isEmpty(orderAdditionalInfo)) {
            gameOrderInfo.setOrderAdditionalInfo("resource");
        } else {
            gameOrderInfo.setOrderAdditionalInfo(orderAdditionalInfo);
        }
        gameOrderInfo.setOtherJson("otherJson");
        gameOrderInfo.setServerId(serverId);
        try{
            //商品币种面值
            if (!TextUtils.isEmpty(priceAmountMicros)) {
                // handleStr strips currency symbols and grouping, so "NT$1,234.56" becomes
                // "1234.56". With a quantity of 1, the total and the unit price are the same
                // number.
                gameOrderInfo.setProductPrice(new BigDecimal(handleStr(priceAmountMicros)));
                gameOrderInfo.setProductTotalPrice(new BigDecimal(handleStr(priceAmountMicros)));
            }
        }catch (NumberFormatException e){
            // Reached when more than one dot survives the filter. For example, "1.234.567,89"
            // filters to "1.234.56789", and removing every dot then gives "123456789".
            gameOrderInfo.setProductPrice(new BigDecimal(handleStr(priceAmountMicros).replace(".","")));
            gameOrderInfo.setProductTotalPrice(new BigDecimal(handleStr(priceAmountMicros).replace(".","")));
        }

        return gameOrderInfo;
    }

    //通过渠道商品信息构造gameOrderInfo
    public static GameOrderInfo getJinliuGameOrderInstance(ChannelProduct channelProduct, String productId, String productName, String productPrice, String productCurrency, String orderId, String serverId, String payType) {
        GameOrderInfo gameOrderInfo = new GameOrderInfo();
        gameOrderInfo.setOrderId(orderId);
        gameOrderInfo.setProductId(productId);
        gameOrderInfo.setProductName(channelProduct.getChannelProductName());
        gameOrderInfo.setProductNumber(1);
        // Unlike the Google path, this parse is not wrapped in a try, so a NumberFormatException
        // here propagates to the caller.
        gameOrderInfo.setProductPrice(new BigDecimal(handleStr(channelProduct.getChannelProductPrice())));
        // A payType of exactly "3" forces the currency to "TWD". Any other value, including null,
        // takes the channel's own currency.
        if ("3".equals(payType)) {
            gameOrderInfo.setProductCurrency("TWD");
        } else {
            gameOrderInfo.setProductCurrency(channelProduct.getChannelProductCurrency());
        }
        String orderCreateDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date());
        gameOrderInfo.setOrderCreateDate(orderCreateDate);
        gameOrderInfo.setOrderCreateDateTimestamp(System.currentTimeMillis());
        // On this path the additional info and otherJson are fixed literals, and no parameter can
        // override them.
        gameOrderInfo.setOrderAdditionalInfo("resource");
        gameOrderInfo.setOtherJson("otherJson");
        gameOrderInfo.setServerId(serverId);
        // The raw channel price is parsed without handleStr, so it must already be a plain decimal
        // string such as "150.00", or this line throws NumberFormatException.
        gameOrderInfo.setProductTotalPrice(new BigDecimal(channelProduct.getChannelProductPrice()));

        return gameOrderInfo;
    }

    // keeps only digits and '.'
    private static String handleStr(String str) {
        str.replace(" ", "");
        str.replace(",", "");
        StringBuilder sb = new StringBuilder();
        // Every character other than a digit or '.' is dropped, including signs, exponents and
        // commas, so "-1,5e2" becomes "152". Input with neither digits nor dots yields an empty
        // string.
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '.' || (c >= '0' && c <= '9')) {
                sb.append(c);
            }
        }

        return sb.toString();
    }
}
