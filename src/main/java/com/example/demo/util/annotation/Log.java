package com.example.demo.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
// 注解的作用范围， method 表示 注解用在方法上
@Retention(RetentionPolicy.RUNTIME)
// 注解的生命周期 RUNTIME 表示注解可以在运行过程中起作用
/**
 * @description 注解，标记需要记录操作日志的方法
 */
public @interface Log {
    // Optional description of the logged operation. It defaults to empty, so a bare @Log is
    // allowed.
    String value() default "";
}
