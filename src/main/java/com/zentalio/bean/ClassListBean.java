package com.zentalio.bean;

import java.util.List;

/**
 * 社区精选分类 (community/classlist): a class of posts, with its child classes (null or empty when
 * it has none).
 */
public class ClassListBean {

    public String id;
    public String name;
    public List<ClassListBean> child;
}
