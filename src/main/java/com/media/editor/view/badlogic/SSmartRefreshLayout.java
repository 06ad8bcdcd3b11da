package com.media.editor.view.badlogic; //SKELETON
public class SSmartRefreshLayout extends android.view.ViewGroup { public SSmartRefreshLayout(android.content.Context c){super(c);} protected void onLayout(boolean a,int b,int c,int d,int e){} { } }
