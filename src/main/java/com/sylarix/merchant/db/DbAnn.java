package com.sylarix.merchant.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表和列的注解：写在类上时给出表名（tableName），写在 public 字段上时该字段成为同名的列
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface DbAnn {
    /**
     * 表名，只在类上有意义；不写时用类名
     */
    String tableName() default "";

    /**
     * 列类型
     */
    DbType type() default DbType.VARCHAR;

    /**
     * 是否主键
     */
    boolean isKey() default false;

    /**
     * 主键是否自增；自增列插入时不写，由数据库给值
     */
    boolean isAutoincrement() default false;
}
