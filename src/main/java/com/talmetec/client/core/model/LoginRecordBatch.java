/*
 * Pairs the records read with the highest row id read, or -1 when none were read.
 */
package com.talmetec.client.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一批记录及其批次标记：stamp 为本批最后一条记录的存储序号，发送成功后据此清理
 */
public class LoginRecordBatch<T> {

    public List<T> records = new ArrayList<T>();
    public long stamp = -1;
}
