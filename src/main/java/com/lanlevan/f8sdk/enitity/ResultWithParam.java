/*
 * Adds no members to ResultBase, so it carries only msgid and rval.
 */
package com.lanlevan.f8sdk.enitity;

public class ResultWithParam extends ResultBase {
}
