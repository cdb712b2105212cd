/* Stand-in for the ahibernate library (com.tgb.lk.ahibernate, not served): maps a field to a
   table column. */
package com.tgb.lk.ahibernate.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String name();
}
