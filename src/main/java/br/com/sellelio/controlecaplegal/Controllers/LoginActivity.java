/*
 * Login screen that goes straight to CadastroActivity when the shared preferences already mark a
 * login, and otherwise posts the trimmed user and password to Config.LOGIN_URL from an AsyncTask.
 * The network call runs in doInBackground through RequestHandler. onPostExecute then runs on the
 * main thread and compares the reply with Config.LOGIN_SUCCESS. On a match it stores the user
 * under Config.EMAIL_SHARED_PREF, sets the logged-in flag and opens CadastroActivity; any other
 * reply only shows a toast.
 */
package br.com.sellelio.controlecaplegal.Controllers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import br.com.sellelio.controlecaplegal.R;
import br.com.sellelio.controlecaplegal.Util.Config;
import br.com.sellelio.controlecaplegal.Util.RequestHandler;

import java.util.HashMap;

public class LoginActivity extends AppCompatActivity {

    private EditText txtUsuario;
    private EditText txtSenha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        txtUsuario = findViewById(R.id.txtUsuario);
        txtSenha = findViewById(R.id.txtSenha);

        SharedPreferences sp = getSharedPreferences(Config.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Checked after the layout is set, so a stored login starts CadastroActivity and finishes
        // this screen during onCreate.
        if (sp.getBoolean(Config.LOGGEDIN_SHARED_PREF, false)) {
            abrirCadastro();
        }
    }

    public void login(View v) {
        // Read and trimmed on the main thread into finals, so the background task never touches
        // the views.
        final String usuario = txtUsuario.getText().toString().trim();
        final String senha = txtSenha.getText().toString().trim();

        class Login extends AsyncTask<Void,Void,String> {

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The last argument makes the dialog not cancelable, so it stays until
                // onPostExecute dismisses it.
                loading = ProgressDialog.show(LoginActivity.this, "Entrando...", "Aguarde...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // RequestHandler returns an empty string on a non-200 status or any exception, so
                // a network failure also ends in the invalid-login toast.
                if (Config.LOGIN_SUCCESS.equals(s)) {
                    getSharedPreferences(Config.SHARED_PREF_NAME, Context.MODE_PRIVATE).edit()
                            .putString(Config.EMAIL_SHARED_PREF, usuario)
                            .putBoolean(Config.LOGGEDIN_SHARED_PREF, true)
                            .apply();
                    abrirCadastro();
                } else {
                    Toast.makeText(LoginActivity.this, "Usuário ou senha inválidos", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected String doInBackground(Void... v) {
                HashMap<String,String> params = new HashMap<>();
                params.put(Config.KEY_USUARIO, usuario);
                params.put(Config.KEY_SENHA, senha);

                RequestHandler rh = new RequestHandler();

                return rh.sendPostRequest(Config.LOGIN_URL, params);
            }
        }

        new Login().execute();
    }

    private void abrirCadastro() {
        startActivity(new Intent(this, CadastroActivity.class));
        // Finishing removes the login screen, so Back from CadastroActivity does not return here.
        finish();
    }
}
