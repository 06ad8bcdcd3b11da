package com.qihoo.vue.configs;

//注意成员不可为null，初始时会调用默认构造函数赋初值

// 视频转场 数据结构 clip元素
public class QhTransitionClip{

    //确定关联 值定义
    public int videoFirst = -1; //2个各自的index
    public int videoSecond = -1;

    //转场给定时间不需要帧转换
    public double dbTime = 0.0;
    public int frame = 0;

    /**
     * qh_transtion_end marks the absence of a transition.
     */
    public QhTransition transitionType = QhTransition.qh_transtion_end;
    public int id = -1;  //转场id，不是输入或输出（filter）id
}
