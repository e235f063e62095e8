/*
 * Shows a certificate for one student. The name and part come from the launching Intent's extras
 * and are set on the CertificateView. When the permission request tagged with
 * CertificateView.PERMISSION_REQUEST_CODE is granted, the view's share bitmap is saved. Views are
 * reached through a lazy id cache.
 */
package com.welnenix.ghareeb.ui.certificate;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.welnenix.ghareeb.R;

import java.util.HashMap;

import androidx.appcompat.app.AppCompatActivity;

public final class CertificateActivity extends AppCompatActivity {
    public static final int defaultCode;
    public HashMap viewCache;
    public String studentName = "";
    public String part = "";

    static {
        defaultCode = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_certificate);
        String name = getIntent().getStringExtra("name");
        // A missing extra becomes an empty string, so studentName and part are never null.
        studentName = name == null ? "" : name;
        getIntent().getStringExtra("grade");
        String partExtra = getIntent().getStringExtra("part");
        part = partExtra != null ? partExtra : "";
        ((CertificateView) findCachedViewById(R.id.certificateView)).setName(studentName);
        CertificateView certificateView = (CertificateView) findCachedViewById(R.id.certificateView);
        // The part string fills the certificate_grade format, and the result is shown as the
        // grade.
        certificateView.setGrade(getString(R.string.certificate_grade, part));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the request was interrupted, so saving happens only
        // when the first result is PERMISSION_GRANTED for this request code.
        if (requestCode == CertificateView.PERMISSION_REQUEST_CODE && grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CertificateView certificateView = (CertificateView) findCachedViewById(R.id.certificateView);
            certificateView.saveBitmap(certificateView.getShareBitmap());
        }
    }

    // Looks views up once and caches them.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            // The activity needs no root check; a missing id is cached as null and looked up again
            // on the next call.
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
