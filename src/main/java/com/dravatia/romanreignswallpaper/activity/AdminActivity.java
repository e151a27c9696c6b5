/*
 * Loads a bundled raw JSON array into Wallpaper objects when the screen opens. On each button tap
 * it writes one of them under the Firebase Realtime Database node named by
 * Constant.FIREBASE_REAL_TIME_DB_NAME. onCreate fills wallpaperList through readJsonFile before
 * the click listener is attached, so a tap works from that already-parsed list, and an empty list
 * produces a toast instead of a write.
 */
package com.dravatia.romanreignswallpaper.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dravatia.romanreignswallpaper.R;
import com.dravatia.romanreignswallpaper.helper.Constant;
import com.dravatia.romanreignswallpaper.model.Wallpaper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;

public class AdminActivity extends AppCompatActivity {
    static final String TAG = "AdminActivity";
    Button btnAddData;
    JSONArray jsonArray = null;
    /**
     * Created at construction, so it is never null; readJsonFile appends to it once per onCreate.
     */
    ArrayList<Wallpaper> wallpaperList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_admin);

        btnAddData = findViewById(R.id.btnAddData);

        readJsonFile();

        btnAddData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list can be empty when the raw file failed to open or parse, because
                // readJsonFile swallows the exception.
                if(wallpaperList!=null && wallpaperList.size()>0){
                    addDataToFirebaseDB();
                }else{
                    Toast.makeText(AdminActivity.this, "Json array found null", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Reads the whole raw resource into memory, decodes it as UTF-8 and parses it as a top-level
     * JSON array.
     */
    private void readJsonFile() {
        try {
            InputStream is = getResources().openRawResource(R.raw.thor_test);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            String jsonString = new String(buffer, "UTF-8");

            jsonArray = new JSONArray(jsonString);
            Wallpaper wallpaper = null;
            Log.d(TAG, "jsonArray >> "+jsonArray.toString());

            // Each element is turned back into a JSON string and mapped by Gson onto Wallpaper. An
            // array of three objects yields three list entries, in file order.
            for (int i = 0; i < jsonArray.length(); i++) {
                wallpaper = new Gson().fromJson(jsonArray.get(i).toString(), Wallpaper.class);
                wallpaperList.add(wallpaper);
            }
        }catch (Exception e){
            Log.d(TAG, "Exception in read json file");
            e.printStackTrace();
        }
    }

    private void addDataToFirebaseDB() {
        final DatabaseReference reference = FirebaseDatabase.getInstance().getReference(Constant.FIREBASE_REAL_TIME_DB_NAME);
        // A single-value listener reads the node once and then detaches. The snapshot itself is
        // not used; the read only orders the write after the node has been fetched.
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // push() creates a new child with a generated key. The listener runs once per tap,
                // so each tap adds one wallpaper.
                DatabaseReference newDbPath = reference.push();

                // Writes the first wallpaper of the file.
                newDbPath.setValue(wallpaperList.get(0));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read is logged only, and nothing is written.
                Log.d(TAG, "database error "+databaseError);
            }
        });
    }
}
