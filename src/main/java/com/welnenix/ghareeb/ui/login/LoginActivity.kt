package com.welnenix.ghareeb.ui.login

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseAuthWeakPasswordException
import com.google.firebase.auth.GoogleAuthProvider
import com.welnenix.ghareeb.R
import app.leaderboard.model.UserRepository
import app.login.NavigateToMainAction
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

open class LoginActivity : AppCompatActivity() {

    lateinit var googleSignInClient: GoogleSignInClient

    @JvmField val auth = FirebaseAuth.getInstance()

    /**
     * onActivityResult only handles results carrying this request code.
     */
    val signInRequestCode = 9001
    @JvmField val logTag = "login_tag"

    var progressDialog: Dialog? = null
    @JvmField var dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // The ID token requested with the web client id is what firebaseAuthWithGoogle turns into
        // a Firebase credential.
        googleSignInClient = GoogleSignIn.getClient(this,
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == signInRequestCode) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Google Sign In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)!!
                firebaseAuthWithGoogle(account)
            } catch (e: ApiException) {
                // Google Sign In failed, update UI appropriately
                Log.w(logTag, "Google sign in failed", e)
                showAuthError(e)

                // On the failure path the spinner is dismissed here; on success it is dismissed
                // once Firebase sign-in completes.
                dismissProgress()
            }
        }
    }

    private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {

        Log.d(logTag, "firebaseAuthWithGoogle:" + acct.id)

        // Only the ID token is used; the access token argument is null.
        val credential = GoogleAuthProvider.getCredential(acct.idToken, null)

        // Activity-scoped listener: it is removed when the activity stops, so a completion after
        // that is not delivered here.
        auth.signInWithCredential(credential).addOnCompleteListener(this, OnCompleteListener<AuthResult> { task ->
            if (task.isSuccessful) {
                    // Sign in success, check the user and move on
                    Log.d(logTag, "signInWithCredential:success")
                    val user = auth.currentUser

                    // Starts an asynchronous user check; the spinner below is dismissed without
                    // waiting for it.
                    checkUserAndProceed(this)
            } else {

                    // If sign in fails, display a message to the user.
                    Log.w(logTag, "signInWithCredential:failure", task.exception)

                    showAuthError(task.exception!!)
            }

            dismissProgress()
        })
    }

    /**
     * Falls back to the generic sign-in failure text for any exception or error code not matched
     * below; exceptions are told apart by type first, then by error code.
     */
    fun showAuthError(e: java.lang.Exception) {
        var message = getString(R.string.sigin_failed)
        if (e is FirebaseAuthException) {
            val errorCode = e.errorCode
            if (e is FirebaseAuthUserCollisionException) {
                when (errorCode) {
                    "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL" -> {
                        message = getString(R.string.wrong_password)
                    }
                    "ERROR_EMAIL_ALREADY_IN_USE" -> {
                        message = getString(R.string.email_already_in_use_error)
                    }
                }
            } else if (e is FirebaseAuthWeakPasswordException) {
                message = getString(R.string.weak_password_error)
            } else if (e is FirebaseAuthInvalidCredentialsException) {
                when (errorCode) {
                    "ERROR_WRONG_PASSWORD" -> {
                        message = getString(R.string.wrong_password)
                    }
                    "ERROR_INVALID_EMAIL" -> {
                        message = getString(R.string.invalid_email)
                    }
                }
            } else if (e is FirebaseAuthInvalidUserException) {
                when (errorCode) {
                    "ERROR_USER_NOT_FOUND" -> {
                        message = getString(R.string.user_not_found)
                    }
                }
            }
        }

        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
    }

    fun dismissProgress() {
        // Does nothing if the spinner was never created.
        if (progressDialog != null) {
            if (progressDialog!!.isShowing)
                progressDialog!!.dismiss()
        }
    }

    private fun showProgress() {
        // Built once and reused on later calls. It is not cancelable, so it stays until
        // dismissProgress runs.
        if (progressDialog == null) {
            progressDialog = Dialog(this)
            // The transparent window background leaves only the centred spinner visible.
            progressDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            val progressBar = ProgressBar(this, null, android.R.attr.progressBarStyleLarge)

            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
            params.addRule(RelativeLayout.CENTER_IN_PARENT)

            val container = RelativeLayout(this)

            container.addView(progressBar, params)

            progressDialog!!.setContentView(container)

            progressDialog?.setCancelable(false)
        }
        progressDialog?.show()
    }

    /**
     * Trims the input. On failure it sets the matching error on the field and returns false; on
     * success it clears the error.
     */
    fun validateEmail(emailField: EditText): Boolean {
        val email = emailField.text.toString().trim()

        if (TextUtils.isEmpty(email)) {
            emailField.error = getString(R.string.required_feild)
            return false
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.error = getString(R.string.invalid_email)
            return false
        }

        emailField.error = null
        return true
    }

    /**
     * What runs once the user check after sign-in has finished: here the main screen opens.
     */
    open fun afterUserCheck(): Action = NavigateToMainAction(this)

    companion object {
        const val DEFAULT_INT = 0

        fun checkUserAndProceed(activity: LoginActivity) {
             // Repository work runs on the io scheduler, and the activity's afterUserCheck action
             // receives the result on the main thread.
             UserRepository(activity).checkUserAfterLogin().subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(activity.afterUserCheck())
        }
    }
}
