/*
 * Stateless ViewModel that LoginActivity obtains in onCreate but never reads from.
 */
package com.galrevia.mwc.defaultnavdrawer.Data.ui.login;

import androidx.lifecycle.ViewModel;

public class LoginViewModel extends ViewModel {
}
