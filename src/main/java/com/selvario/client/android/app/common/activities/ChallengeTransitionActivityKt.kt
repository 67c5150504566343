package com.selvario.client.android.app.common.activities
