package com.alroro.sarbjit.uhbvnapp.mActivity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.uhbvnapp.AppTest;
import com.alroro.sarbjit.uhbvnapp.R;

import org.junit.Test;

/** The account jobs against the server stand-in, from the launcher. */
public class AccountTest extends AppTest {

    @Test
    public void loginOpensTheMenuOfTheUsersType() throws Exception {
        Activity main = login("9876543210", "pass1234");
        assertEquals(MainActivity.class, main.getClass());
        RecyclerView menu = main.findViewById(R.id.recycler_view);
        assertEquals(18, menu.getAdapter().getItemCount());
    }
}
