/*
 * Data holder for one blockchain block: number, hash, parent hash, transaction count and its
 * transaction entries. All scalar values are stored as strings. Only the timestamp getter
 * transforms its value: it turns stored epoch seconds into a formatted UTC date string.
 */
package com.pelnemex.sdk.http.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class BlockHeightItem {
    private String blockNumber;
    /**
     * Holds the raw seconds string, while its getter returns formatted text, so the getter and
     * setter are not inverses. Writing the getter's output back makes the next get fail to parse
     * and return that text unchanged.
     */
    private String blcokTimestamp;
    private String blockHash;
    private String parentHash;
    /**
     * Kept as a string and not checked against the size of transactionsContentList.
     */
    private String transactionsCount;
    /**
     * Stays null until set; the getter returns the stored list itself.
     */
    private List<BlockHeightTransactionList> transactionsContentList;

    public String getBlockNumber() {
        return blockNumber;
    }

    public void setBlockNumber(String blockNumber) {
        this.blockNumber = blockNumber;
    }

    /**
     * The stored value is seconds and is multiplied by 1000 for Date. The output uses a 12-hour
     * clock with an English AM/PM in UTC, for example "0" gives "01/01/1970 12:00:00 AM +UTC". A
     * non-numeric value is returned unchanged, and null stays null.
     */
    public String getBlcokTimestamp() {
        String changeTime = blcokTimestamp;
        try {
            if(blcokTimestamp != null) {
                // A new formatter is built on every call. SimpleDateFormat is not thread-safe, so
                // keeping it local lets concurrent callers format without sharing state.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa", Locale.ENGLISH);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The seconds value is parsed as a long before the multiplication, so large
                // timestamps do not overflow int arithmetic.
                changeTime = sdf.format(new Date(new Long(blcokTimestamp) * 1000)) + " +UTC";
            }
        } catch (Exception e) {
            return blcokTimestamp;
        }
        return changeTime;
    }

    public void setBlcokTimestamp(String blcokTimestamp) {
        this.blcokTimestamp = blcokTimestamp;
    }

    public String getBlockHash() {
        return blockHash;
    }

    public void setBlockHash(String blockHash) {
        this.blockHash = blockHash;
    }

    public String getParentHash() {
        return parentHash;
    }

    public void setParentHash(String parentHash) {
        this.parentHash = parentHash;
    }

    public String getTransactionsCount() {
        return transactionsCount;
    }

    public void setTransactionsCount(String transactionsCount) {
        this.transactionsCount = transactionsCount;
    }

    public List<BlockHeightTransactionList> getTransactionsContentList() {
        return transactionsContentList;
    }

    public void setTransactionsContentList(List<BlockHeightTransactionList> transactionsContentList) {
        this.transactionsContentList = transactionsContentList;
    }
}
