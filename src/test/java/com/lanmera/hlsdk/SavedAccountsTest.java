/*
 * Tests for the platform id read from the shipped config and for saved accounts kept the same in
 * the app database and the external-storage database. UserManger is the entry point: the test
 * checks that its updates and deletes reach both databases. It also checks that an account already
 * on external storage is copied into the app database when UserManger is created. The three
 * manager singletons are cleared first so that they are rebuilt with this test's application.
 */
package com.lanmera.hlsdk;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import com.lanmera.hlsdk.entity.User;
import com.lanmera.hlsdk.manger.PluginManger;
import com.lanmera.hlsdk.manger.UserDataDbManger;
import com.lanmera.hlsdk.manger.UserLocalDbManger;
import com.lanmera.hlsdk.manger.UserManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

import static com.prinero.sdk.JuheTestBase.SetStatic;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The platform config read at ApplicationInit, and saved accounts kept in step between the two databases. */
@RunWith(RobolectricTestRunner.class)
public class SavedAccountsTest {
    @Test
    public void PlatformIdFromConfig() {
        Application app = RuntimeEnvironment.getApplication();
        // ApplicationInit reads the config and sets the platform id that PluginManger returns.
        BiuSDK.getInstance().ApplicationInit(app);
        // The shipped config names platform 0; an unreadable one falls back to 10.
        assertEquals(0, PluginManger.GetInstance().GetPlatformId());
    }

    /**
     * Joins each user as name/password followed by ';' in list order, so one string comparison
     * checks the content, the order and the count; an empty list gives "".
     */
    private static String Names(List<User> users) {
        StringBuilder sb = new StringBuilder();
        for (User user : users) {
            sb.append(user.mUserName).append('/').append(user.mPassword).append(';');
        }
        return sb.toString();
    }

    @Test
    public void AppAndExternalDatabasesKeptInStep() throws Exception {
        // Clears each class's mInstance so the next GetInstance builds a fresh one for this
        // application instead of reusing one from an earlier test.
        for (Class<?> clazz : new Class<?>[] { UserManger.class, UserLocalDbManger.class, UserDataDbManger.class }) {
            SetStatic(clazz, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        // The permissions and the mounted state let UserLocalDbManger use external storage;
        // without them the external database could not be written.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An account saved on external storage before (an earlier install) reaches the app database.
        UserLocalDbManger.GetInstance(app).UpdateUser("player31", "secret1");
        // UserManger is created only after the external account exists, so its creation is what
        // copies player31 into the app database.
        UserManger users = UserManger.GetInstance(app);
        assertEquals("player31/secret1;", Names(UserDataDbManger.GetInstance(app).GetUsers()));

        users.UpdateUser("player32", "secret2");
        // Updating an existing name replaces its password and adds no second entry, so after the
        // delete only player31/secret3 is left in all three lists.
        users.UpdateUser("player31", "secret3");
        users.DeleteAccount("player32");
        assertEquals("player31/secret3;", Names(UserDataDbManger.GetInstance(app).GetUsers()));
        assertEquals("player31/secret3;", Names(UserLocalDbManger.GetInstance(app).GetUsers()));
        assertEquals("player31/secret3;", Names(users.GetUsers()));
    }
}
