/*
 * Keeps a single process-wide stack of fragments so a caller can go back to the one pushed most
 * recently.
 */
package com.media.editor.material.helper;

import androidx.fragment.app.Fragment;

import java.util.Stack;

/****
 * <p>Fragment的返回Stack，用于返回上一个加入的Fragment
 *
 * 另见{@link com.media.editor.material.helper.FragmentSwitchHelper}
 * </p>
 */

public class FragmentBackStack {

    /**
     * Static, so every caller of getInstance shares the same stack.
     */
    private static Stack<Fragment> stack = new Stack<>();

    private static FragmentBackStack instance = new FragmentBackStack();
    private FragmentBackStack(){

    }

    public static FragmentBackStack getInstance(){
        return instance;
    }

    public void push(Fragment fragment){
        stack.push(fragment);
    }

    /**
     * Returns null on an empty stack instead of letting Stack.pop throw EmptyStackException.
     */
    public Fragment pop(){
        if(stack == null)
            return null;
        if(stack.size() <= 0)
            return null;
        else
            return stack.pop();
    }

    public int size(){
        return stack.size();
    }

    public void clear(){
        stack.clear();
    }

    /**
     * Hands out the live stack, so changes made through it affect every user.
     */
    public Stack getStack() {
        return stack;
    }
}
