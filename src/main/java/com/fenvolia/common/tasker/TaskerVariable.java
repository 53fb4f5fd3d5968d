package com.fenvolia.common.tasker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter whose value becomes a Tasker variable. Name defaults to the getter's name without
 * "get", in lower case; Multiple makes an array variable (name1, name2, ...); a getter returning a
 * Calendar gives the date and time variables.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TaskerVariable {
    String Label();

    String Name() default "";

    boolean Multiple() default false;

    boolean Json() default false;
}
