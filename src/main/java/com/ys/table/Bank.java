/*
 * Supplies a fixed list of banks to choose from. getAll builds a new list on each call, pairing a
 * string id with a display name in the fields inherited from EntityBase, and nothing here reads or
 * writes the mapped Bank table.
 */
package com.ys.table;

import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.List;

@Table(name = "Bank")
public class Bank extends EntityBase {
    public Bank() {
    }

    public Bank(String id, String name) {
        super();
        this.id = id;
        this.name = name;
    }

    /**
     * The ids are not the list positions: the entry at index 2 has id "3". Match on id, not on
     * index.
     */
    public static List<Bank> getAll() {
        List<Bank> banks = new ArrayList<>();
        banks.add(new Bank("0", "中国银行"));
        banks.add(new Bank("1","中国建设银行"));
        banks.add(new Bank("3", "中国工商银行"));
        banks.add(new Bank("4", "中国农业银行"));
        banks.add(new Bank("5","中国农业银行"));
        banks.add(new Bank("6", "中国邮政储蓄银行"));
        banks.add(new Bank("7", "交通银行"));
        banks.add(new Bank("8", "招商银行"));
        banks.add(new Bank("9", "上海浦东发展银行"));
        banks.add(new Bank("10", "兴业银行"));
        banks.add(new Bank("11", "华夏银行"));
        banks.add(new Bank("12","广东发展银行"));
        banks.add(new Bank("13", "中国民生银行"));
        banks.add(new Bank("14", "国家开发银行"));
        banks.add(new Bank("15","光大银行"));
        banks.add(new Bank("16", "广发银行"));
        banks.add(new Bank("17", "浦发银行"));
        banks.add(new Bank("18", "平安银行"));
        banks.add(new Bank("19", "中信银行"));
        return banks;
    }
}
