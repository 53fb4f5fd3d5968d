package com.fenvolia.retrofit.annotation;

import com.fenvolia.retrofit.ContentDataType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The OAuth2 authorization-code settings of a service: the browser step at AuthUrl redirects to
 * RedirectUrl, and the tokens come from TokenUrl in the DataType encoding.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AuthorizationOAuth2Explicit {
    String ClientId();

    String ClientSecret();

    String[] Scopes() default {};

    String AuthUrl();

    String TokenUrl();

    String RedirectUrl();

    ContentDataType DataType() default ContentDataType.form;
}
