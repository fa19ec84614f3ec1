void game_stub_placeholder(void) {}
