/* Stand-in for the ahibernate library (com.tgb.lk.ahibernate, not served): marks the @Column
   field that is the table's primary key. */
package com.tgb.lk.ahibernate.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
