/*
 * Gives QhTrim items their own group type; all storage and access come from Group.
 */
package com.qihoo.vue.configs;

import com.qihoo.vue.internal.data.Group;

public class QhTrimGroup extends Group<QhTrim> {
}
