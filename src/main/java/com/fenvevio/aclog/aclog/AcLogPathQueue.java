/*
 * Keeps one process-wide list of recent page labels in a FixedSizeQueue created with size 5.
 * AcLog.addPVLog and the addFrom methods write to it, and AcLogItem reads its last two entries for
 * ac_from1/ac_from2. Entries have the form page or page-column. addOrUpdateFrom and updateFrom
 * compare the caller's page with the page part of the entry at index size−1 and replace that entry
 * instead of adding one.
 */
package com.fenvevio.aclog.aclog;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AcLogPathQueue {
    private static final String SEPARATOR = "-";
    /**
     * Created lazily on first getInstance, with a second check inside the class lock.
     */
    private static AcLogPathQueue sInstance;
    private static ArrayList<String> filterNames;

    private FixedSizeQueue<String> fixedSizeQueue = new FixedSizeQueue<>(5);

    private AcLogPathQueue() {
    }

    public static AcLogPathQueue getInstance() {
        if (sInstance == null) {
            synchronized (AcLogPathQueue.class) {
                if (sInstance == null) {
                    sInstance = new AcLogPathQueue();
                }
            }
        }
        return sInstance;
    }

    public void addFrom(String from) {
        // Empty labels are dropped and never enter the queue.
        if (TextUtils.isEmpty(from)) {
            return;
        }
        fixedSizeQueue.offer(from);
    }

    /**
     * 添加页面标识
     */
    public void addFrom(String from, String column) {
        // ("home", "BackToGame") gives "home-BackToGame", ("home", null) gives "home", and two
        // empty parts add nothing.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(from)) {
            stringBuilder.append(from);
        }
        if (!TextUtils.isEmpty(column)) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(SEPARATOR);
            }
            stringBuilder.append(column);
        }
        String result = stringBuilder.toString();
        if (stringBuilder.length() > 0) {
            addFrom(result);
        }
    }

    /**
     * 遇到过滤的页面
     * 若元素与最后一个相同，则更新；否则，添加
     */
    public void addOrUpdateFrom(String from, String column){
        // The read, removal and re-add of the last entry happen under the queue's own monitor.
        synchronized (fixedSizeQueue) {
            int lastIndex = fixedSizeQueue.size() - 1;
            // When element returns null for the last position, the pair is appended as a new
            // entry.
            String last = fixedSizeQueue.element(lastIndex);
            if (last != null) {
                String pageName;
                if (last.contains(SEPARATOR)) { // 有子页面
                    // The page part is the text before the first '-'. With last "home-Tab",
                    // ("home", "Settings") replaces it with "home-Settings", while ("detail",
                    // "Settings") appends "detail-Settings".
                    pageName = last.substring(0, last.indexOf(SEPARATOR));
                } else { // 无子页面
                    pageName = last;
                }
                //新增 子page
                if(from == null){ // 容错处理
                    return;
                }else if(from.equals(pageName)){
                    //替换
                    fixedSizeQueue.remove(lastIndex);
                    addFrom(pageName + SEPARATOR + column);
                    return;
                }
                addFrom(from, column);
            } else {
                addFrom(from, column);
            }
        }
    }

    /**
     * 遇到过滤的页面
     * 若元素与最后一个相同，则更新
     */
    public void updateFrom(String from, String column){
        // Same comparison as addOrUpdateFrom, but this never appends: a different page, a null
        // from or a null last entry leave the queue unchanged.
        synchronized (fixedSizeQueue) {
            int lastIndex = fixedSizeQueue.size() - 1;
            String last = fixedSizeQueue.element(lastIndex);
            if (last != null) {
                String pageName;
                if (last.contains(SEPARATOR)) { // 有子页面
                    pageName = last.substring(0, last.indexOf(SEPARATOR));
                } else { // 无子页面
                    pageName = last;
                }
                // 覆盖子页面
                if(from == null){ // 容错处理
                    return;
                }else if(from.equals(pageName)){
                    //替换
                    fixedSizeQueue.remove(lastIndex);
                    addFrom(pageName + SEPARATOR + column);
                }
            }
        }
    }

    /**
     * 获取队列中倒数第二个元素
     */
    public String getNextToLastElement() {
        return fixedSizeQueue.element(fixedSizeQueue.size() - 2);
    }

    /**
     * 获取队列中最后一个元素
     */
    public String getLastElement() {
        return fixedSizeQueue.element(fixedSizeQueue.size() - 1);
    }

    /**
     * 获取队列中最后两个元素
     */
    public List<String> getLastTwoElement() {
        // AcLogItem.addFromLog treats index 0 of the result as from0 and index 1 as from1.
        return fixedSizeQueue.getLastTwoElement();
    }
}
