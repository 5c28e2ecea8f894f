package com.ralvevex.app7548.fragment.account.editprofile
