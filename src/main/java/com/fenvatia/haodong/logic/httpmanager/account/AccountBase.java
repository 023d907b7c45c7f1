/*
 * Empty abstract base type with no members; AccountQueries.AccountBaseImpl extends it.
 */
package com.fenvatia.haodong.logic.httpmanager.account;

public abstract class AccountBase {
}
