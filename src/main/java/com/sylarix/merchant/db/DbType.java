/*
 * Column types for DbAnn fields; ORMDBHelper writes the constant name into CREATE TABLE.
 */
package com.sylarix.merchant.db;

/**
 * 列的 SQLite 类型，名字即建表语句里写的类型
 */
public enum DbType {
    /**
     * insert stores it as a long, so the field must hold a Number.
     */
    INTEGER,
    /**
     * insert stores the value's toString text.
     */
    VARCHAR
}
