/*
 * Robolectric tests of LoginActivity against the running replacement services. They check what a
 * right login, a wrong password and an already logged-in start leave in the shared preferences,
 * and which screen opens next.
 */
package br.com.sellelio.controlecaplegal.Controllers;

import static br.com.sellelio.controlecaplegal.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import br.com.sellelio.controlecaplegal.R;
import br.com.sellelio.controlecaplegal.Util.Config;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @ClassRule
    public static final ExternalResource servicos = SERVICOS;

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Config.SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds a fresh login screen, types the credentials, clicks "Entrar" and waits until either
     * the next screen has started or a toast has appeared, since the reply arrives from a
     * background task.
     */
    private LoginActivity login(String usuario, String senha) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.txtUsuario, usuario);
        type(activity, R.id.txtSenha, senha);
        click(activity, "Entrar");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    @Test
    public void rightLoginKeepsTheAccountAndOpensTheSalesScreen() throws Exception {
        // This pair must be a line of stubs/contas.txt for the replacement to answer "success".
        Intent next = shadowOf(login("krill_peruibe_m", "caplegal99")).getNextStartedActivity();
        assertEquals(CadastroActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("krill_peruibe_m", prefs().getString(Config.EMAIL_SHARED_PREF, null));
        assertTrue(prefs().getBoolean(Config.LOGGEDIN_SHARED_PREF, false));
        // Opening the started intent shows that the stored account reaches the sales screen as
        // promotora "99".
        CadastroActivity cadastro = Robolectric.buildActivity(CadastroActivity.class, next).setup().get();
        assertEquals("99", ((TextView) cadastro.findViewById(R.id.txtPromotora)).getText().toString());
    }

    @Test
    public void wrongSenhaKeepsNothingAndSaysSo() throws Exception {
        LoginActivity activity = login("krill_peruibe_m", "errada");
        assertEquals("Usuário ou senha inválidos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No stored account name means onPostExecute took the failure branch without writing
        // anything.
        assertFalse(prefs().contains(Config.EMAIL_SHARED_PREF));
    }

    @Test
    public void loggedInStartGoesStraightToTheSalesScreen() {
        // Written synchronously before the activity is built, because onCreate reads the flag.
        prefs().edit().putString(Config.EMAIL_SHARED_PREF, "krill_peruibe_m")
                .putBoolean(Config.LOGGEDIN_SHARED_PREF, true).commit();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(CadastroActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // isFinishing is true because the logged-in path calls finish after starting the sales
        // screen.
        assertTrue(activity.isFinishing());
    }
}
